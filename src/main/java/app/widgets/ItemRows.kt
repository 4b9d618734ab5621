/*
 * ItemTypeLambda: the content type of every row of one of the compiled lists DispatchLambda builds (the list's
 * kind, the same for all its rows).
 */
package app.widgets

class ItemTypeLambda(val kind: Int, val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = kind
}
