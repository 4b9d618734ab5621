/*
 * The compiled lists' row pieces under the names DispatchLambda reads: a row is ListItemContent
 * (kind 0 a log line, 2 a signal), and every row of one list has the same content type.
 */
package app.widgets

typealias ItemRowContent = app.trading2.ListItemContent

class ItemTypeLambda(val kind: Int, val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = kind
}
