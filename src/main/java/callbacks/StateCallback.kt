/*
 * One-argument callbacks that write their argument into a state, chosen by kind: 7 stores the
 * drawing tool the chart page reports, 10 the tab index picked on the coin detail screen.
 */
package callbacks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class StateCallback(
    val state: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            7 -> (state as MutableState<Any?>).value = p1 as String
            else -> (state as MutableIntState).intValue = p1 as Int
        }
        return Unit
    }
}
