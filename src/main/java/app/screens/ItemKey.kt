/*
 * The key lambdas of the compiled lists (DispatchLambda kinds 8 and else): 17 keys the Logs list's
 * lines by time, symbol and event, 28 the Track list's records by id; UiMappers computes both.
 */
package app.screens

import app.ui2.UiMappers

class ItemKey(val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = UiMappers(if (kind == 17) 28 else 17).invoke(item)
}
