/*
 * The click of a dialog's open or close button: kind 14 (the Track tab's "Clear history" icon)
 * shows the dialog by setting its state true; the other kinds (the dialog's dismiss, 15, and the
 * Cancel buttons, 3, 8 and 13) close it.
 */
package app.ui2

class ClearHistoryLambda(val state: androidx.compose.runtime.MutableState<Any?>, val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = kind == 14
    }
}
