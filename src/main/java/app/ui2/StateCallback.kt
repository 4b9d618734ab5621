/*
 * No-argument callbacks over one state, chosen by kind: 6 raises a dialog flag and 12 lowers it;
 * 9, 10 and 11 flip the first, second or third flag of a Triple (the chart's EMA, VWAP and
 * volume toggles).
 */
package app.ui2

import androidx.compose.runtime.MutableState

class StateCallback(
    val state: MutableState<*>,
    val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val flags = state.value as? Triple<Boolean, Boolean, Boolean>
        (state as MutableState<Any?>).value = when (kind) {
            6 -> true
            9 -> flags!!.copy(first = !flags.first)
            10 -> flags!!.copy(second = !flags.second)
            11 -> flags!!.copy(third = !flags.third)
            else -> false
        }
        return Unit
    }
}
