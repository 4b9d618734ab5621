/*
 * The confirm button of the Track tab's "Clear history?" dialog (kind 1): "Clear" runs
 * ReloadAction's clear (the signal list emptied and saved) and closes the dialog.
 */
package app.trading2

import viewmodel.AppViewModelHolder

class ControlButtons(val holder: AppViewModelHolder, val state: androidx.compose.runtime.MutableState<Any?>, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as compose.runtime.ComposerAdapter
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            var onClick = composer.rememberedValue()
            if (composer.changed(state) || onClick === androidx.compose.runtime.Composer.Empty) {
                @Suppress("UNCHECKED_CAST")
                onClick = ReloadAction(holder, state, 2)
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            compose.material3.Material.textButton(onClick as () -> Unit, null, false, null, null, null, BodyTextStyle, composer, 805306368, 510)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
