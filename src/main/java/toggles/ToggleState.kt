/* ToggleState: compose-ui's ToggleableState (a toggle's semantics state) under the name app/ui3 uses. */
package toggles

import androidx.compose.ui.state.ToggleableState

enum class ToggleState(@JvmField val state: ToggleableState) {
    On(ToggleableState.On),
    Off(ToggleableState.Off),
    Indeterminate(ToggleableState.Indeterminate),
}
