/*
 * The pro chart's small contents and setters under the names PaperTradingUi reads in app.chart:
 * the chip label and the clear dialog's text (TextContent kinds 3
 * and 4), the clear dialog's Cancel button (StateButtonContent kind 2) and the spacing steps.
 */
package app.chart

import androidx.compose.runtime.MutableState

object Spacing {
    @JvmField
    val xs = 8f

    @JvmField
    val sm = 12f
}

/** Kind 3: a chip's label; kind 4: the clear dialog's text for the symbol in [text]. */
class TextContent(val text: String, val kind: Int, val flags: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as compose.runtime.ComposerAdapter
        val changed = changedArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val shown = if (kind == 3) text else "Remove every drawing on the $text chart?"
            compose.material3.MaterialText.string(shown, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

/** Kind 2: the clear dialog's Cancel button, which closes the dialog held in [state]. */
class StateButtonContent(val state: MutableState<*>, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as compose.runtime.ComposerAdapter
        val changed = changedArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            compose.material3.Material.textButton(
                app.ui2.StateCallback(state, 12), null, false, null, null, null,
                compose.runtime.ComposableLambdaAdapter(1921416125, app.ui2.ScreenComposables(10), false), composer, 805306368, 510,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
