/*
 * Writes the callback argument into a shared state, cast to the type the action number expects. An
 * argument of another type makes the cast throw ClassCastException.
 */
package app.chart

import androidx.compose.runtime.MutableState

// Stores the callback's argument in [state]. For action 4 the text keeps only its digits and dots, at most 12
// characters.
class SettingUpdater(
    val state: MutableState<Any?>,
    val action: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (action) {
            0 -> {
                state.value = p1 as androidx.compose.ui.geometry.Offset
            }

            1 -> {
                state.value = p1 as String
            }

            2 -> {
                state.value = p1 as Boolean
            }

            3 -> {
                state.value = p1 as String
            }

            4 -> {
                val text = p1 as String
                // Several dots survive the filter, so "12a.5,000.99999999" becomes "12.5000.9999".
                state.value = text.filter { it.isDigit() || it == '.' }.take(12)
            }

            else -> {
                // Every action outside 0 to 4 stores a Boolean.
                state.value = p1 as Boolean
            }
        }
        return Unit
    }
}
