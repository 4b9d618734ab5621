/*
 * The pro chart screen's pieces: the three effects that hand on to loadCandles, updateChartOverlays
 * and the slow-start timeout, the timeframe options and the screen's composable singletons.
 */
package app.trading2

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.market2.PaperAccount
import app.market2.Settings
import app.quant.Candle
import android.webkit.WebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import viewmodel.AppViewModelHolder

/** The chart's timeframes, as the settings offer them. */
object ChartTimeframes {
    @JvmField
    val options: List<String> = Settings.timeframes
}

/** A LaunchedEffect body (scope, continuation) running [block] as a suspend function. */
private fun launched(completion: Any?, block: suspend () -> Unit): Any? {
    @Suppress("UNCHECKED_CAST")
    return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}

/** Loads the candles of the screen's symbol and timeframe (keys: symbol, timeframe, ready, retry). */
@Suppress("UNCHECKED_CAST")
class CandleLoadEffect(
    val holder: AppViewModelHolder,
    val symbol: String,
    val ready: MutableState<*>,
    val error: MutableState<*>,
    val loading: MutableState<*>,
    val timeframe: MutableState<*>,
    val candles: MutableState<*>,
    val price: MutableDoubleState,
    val webView: MutableState<*>,
    val settings: State<*>,
    completion: Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = launched(completion) {
        loadCandles(
            holder, symbol, ready as MutableState<Boolean>, error as MutableState<String?>, loading as MutableState<Boolean>,
            timeframe as MutableState<String>, candles as MutableState<List<Candle>>, price, webView as MutableState<WebView?>,
            settings as State<Settings>,
        )
    }
}

/** Sends the position, TP/SL and signal lines and the trade markers (keys: ready, account, levels, candle count). */
@Suppress("UNCHECKED_CAST")
class OverlaySyncEffect(
    val symbol: String,
    val levels: Triple<String, Double, Double>?,
    val ready: State<*>,
    val candles: State<*>,
    val account: State<*>,
    val webView: MutableState<*>,
    completion: Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = launched(completion) {
        updateChartOverlays(
            symbol, levels, ready as State<Boolean>, candles as State<List<Candle>>, account as State<PaperAccount>,
            webView as MutableState<WebView?>,
        )
    }
}

/** Flags a slow chart page: not ready [SLOW_START_MS] after the screen opened or Retry was tapped. */
@Suppress("UNCHECKED_CAST")
class ChartTimeoutEffect(val ready: State<*>, val slowStart: MutableState<*>, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = launched(completion) {
        val slow = slowStart as MutableState<Boolean>
        slow.value = false
        if (ready.value == true) return@launched
        delay(SLOW_START_MS)
        slow.value = ready.value != true
    }

    companion object {
        const val SLOW_START_MS = 10_000L
    }
}

/** The screen's fixed composable contents: the back icon, the Retry and Close labels and the clear dialog's title. */
object PaperTradingSingletons {
    @JvmField
    val backButtonContent = compose.runtime.ComposableLambdaAdapter(-1189339453, app.state.SavedStateSaver(18), false)

    @JvmField
    val retryButtonContent = compose.runtime.ComposableLambdaAdapter(1123602271, app.ui2.ScreenComposables(8), false)

    @JvmField
    val closeButtonContent = compose.runtime.ComposableLambdaAdapter(-1453713310, app.ui2.ScreenComposables(11), false)

    @JvmField
    val clearDialogTitle = compose.runtime.ComposableLambdaAdapter(1340235512, app.state.SavedStateSaver(19), false)
}
