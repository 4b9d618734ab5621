/*
 * The candle formats of the chart page and the per-candle update. toPayload builds the text that
 * SMH.setData takes; CandleSyncTask, posted to the chart WebView for each streamed kline, sets the
 * live price, merges the candle into the loaded list and hands it to SMH.updateCandle.
 */
package app.trading2

import android.webkit.WebView
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.quant.Candle
import org.json.JSONArray
import org.json.JSONObject

internal fun candleJson(candle: Candle): JSONObject =
    JSONObject().put("t", candle.timestamp).put("o", candle.open).put("h", candle.high)
        .put("l", candle.low).put("c", candle.close).put("v", candle.volume)

// {"tf":"1h","candles":[{"t":ms,"o":..,"h":..,"l":..,"c":..,"v":..},...]}, oldest first.
internal fun toPayload(timeframe: String, candles: List<Candle>): String =
    JSONObject().put("tf", timeframe).put("candles", JSONArray().apply { candles.forEach { put(candleJson(it)) } }).toString()

class CandleSyncTask(
    val candle: Candle,
    val webView: MutableState<Any?>,
    val livePrice: MutableDoubleState,
    val candles: MutableState<Any?>,
) : Runnable {
    override fun run() {
        livePrice.doubleValue = candle.close
        @Suppress("UNCHECKED_CAST")
        val list = candles.value as List<Candle>
        val last = list.lastOrNull()
        // The streamed candle replaces the open one with the same time or starts the next one; an
        // older one changes only the price.
        candles.value = when {
            last == null || candle.timestamp > last.timestamp -> list + candle
            candle.timestamp == last.timestamp -> list.dropLast(1) + candle
            else -> return
        }
        (webView.value as WebView?)?.evaluateJavascript("SMH.updateCandle(${JSONObject.quote(candleJson(candle).toString())})", null)
    }
}
