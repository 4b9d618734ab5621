/*
 * The pro chart's lambdas: the timeframe's initial state (the settings' timeframe), the clear
 * dialog's confirm button (kind 9: a "Clear" TextButton that clears the page's drawings and closes
 * the dialog), and the chart screen's restart block (kind 3).
 */
package app.trading2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.market2.Settings
import viewmodel.AppViewModelHolder

/** rememberSaveable's init of the chart's timeframe: the scan timeframe of the settings. */
class TimeframeStateInit(val settings: State<*>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = androidx.compose.runtime.mutableStateOf((settings.value as Settings).timeframe)
}

/** The clear dialog's confirm button; [webView] and [dialog] are the screen's holders. */
class ClearConfirmButton(val kind: Int, val webView: MutableState<*>, val dialog: MutableState<*>) : (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as compose.runtime.ComposerAdapter
        val changed = changedArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            compose.material3.Material.textButton(
                app.ui.ActionLambda(8, webView, dialog), compose.ui.TestTags.testTag(compose.ui.Modifiers.empty, "clearConfirm"), false,
                null, null, null, compose.runtime.ComposableLambdaAdapter(-1262476383, app.ui2.ScreenComposables(9), false), composer, 805306416, 508,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

/** Recomposes PaperTradingUi.chartScreen with its arguments (kind 3). */
class ChartScreenRestart(
    val vm: AppViewModelHolder,
    val symbol: String,
    val onBack: Function0<*>,
    val changed: Int,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        PaperTradingUi.chartScreen(vm, symbol, onBack, composer as compose.runtime.ComposerAdapter, compose.runtime.ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}
