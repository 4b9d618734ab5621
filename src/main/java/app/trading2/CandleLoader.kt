/*
 * Loads candles for one symbol and timeframe off the main thread, publishes them into Compose
 * state and pushes them to the chart web view as a quoted JSON string. If the request throws an
 * ordinary exception, it falls back to the scanner's cached candles for that symbol, and it
 * reports progress and failure through the shared loading and error states.
 */
package app.trading2

import android.webkit.WebView
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.market2.Settings
import app.quant.Candle
import app.trading2.PaperTradingUi.runScript
import viewmodel.AppViewModelHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun loadCandles(
    holder: AppViewModelHolder,
    initialSymbol: String,
    shouldLoad: MutableState<Boolean>,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    selectedTimeframe: MutableState<String>,
    candles: MutableState<List<Candle>>,
    chartState: MutableDoubleState,
    webRef: MutableState<WebView?>,
    settings: State<Settings>
) {
    // The shouldLoad gate lets callers suppress loading; error is cleared first so that a stale
    // message does not outlive a new attempt.
    if (!shouldLoad.value) return
    error.value = null
    isLoading.value = true
    try {
        runCatching {
            val loadedCandles = withContext(Dispatchers.IO) {
                requestWithTimeout(holder, initialSymbol, selectedTimeframe.value)
            }
            candles.value = loadedCandles
            // An empty result still replaces the list but leaves the chart price unchanged.
            if (loadedCandles.isNotEmpty()) chartState.doubleValue = loadedCandles.last().close
            runScript(webRef, "SMH.setData(${JSONObject.quote(toPayload(selectedTimeframe.value, loadedCandles))})")
        }.onFailure { throwable ->
            // Only ordinary exceptions fall back to the scanned candles; cancellation and errors propagate.
            if (throwable is CancellationException || throwable !is Exception) throw throwable
            val fallbackCandles = holder.scanner.scanStateFlow.value.coins.firstOrNull { it.symbol == initialSymbol }
                ?.candles
                ?.takeIf { selectedTimeframe.value == settings.value.timeframe && it.isNotEmpty() }
            if (fallbackCandles != null) {
                // The fallback is capped at the last 1,500 candles.
                candles.value = fallbackCandles.takeLast(1_500)
                chartState.doubleValue = fallbackCandles.last().close
                runScript(webRef, "SMH.setData(${JSONObject.quote(toPayload(selectedTimeframe.value, candles.value))})")
                error.value = "Offline: showing the last scanned candles."
            } else error.value = "Could not load $initialSymbol ${selectedTimeframe.value} candles (${throwable.message ?: "network error"})."
        }
    } finally { isLoading.value = false }
}
