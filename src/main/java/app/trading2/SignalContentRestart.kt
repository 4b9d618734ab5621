/*
 * The restart block of SignalContent: the runtime calls it to compose the screen again with the
 * inputs of the last call.
 */
package app.trading2

import viewmodel.AppViewModelHolder

class SignalContentRestart(
    private val ui: AppViewModelHolder,
    private val onOpen: (String) -> Unit,
    private val changed: Int,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        SignalContent(ui, onOpen, composer as compose.runtime.ComposerAdapter, compose.runtime.ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}
