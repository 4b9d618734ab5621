/*
 * Robolectric tests for the chart page glue. CandleSyncTask merges a streamed candle into the
 * candle list, sets the live price and sends the candle to the WebView as JavaScript. toPayload
 * serializes candles for the page. ChartBridge relays calls made on another thread to its
 * callbacks, posted on the main looper.
 */
package app.trading2

import android.os.Looper
import android.webkit.WebView
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import app.quant.Candle
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChartPageTest {
    /**
     * JUnit makes a fresh test instance per test, so each test gets its own WebView.
     */
    private val webView = WebView(RuntimeEnvironment.getApplication())

    private fun candle(t: Long, close: Double) = Candle(t, 10.0, 12.0, 9.0, close, 5.0, 50.0, 2.0)

    @Test
    fun streamedCandleSetsThePriceReplacesOrAppendsAndReachesThePage() {
        val candles = mutableStateOf<Any?>(listOf(candle(0L, 10.5), candle(60_000L, 11.0)))
        val price = mutableDoubleStateOf(0.0)
        val view = mutableStateOf<Any?>(webView)

        // A timestamp equal to the last candle's replaces that candle.
        CandleSyncTask(candle(60_000L, 11.5), view, price, candles).run()
        assertEquals(listOf(candle(0L, 10.5), candle(60_000L, 11.5)), candles.value)
        assertEquals(11.5, price.doubleValue, 0.0)
        val sent = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(sent, sent.startsWith("SMH.updateCandle(\""))
        // The call's argument is a quoted JSON string holding JSON. JSONTokener unquotes it, then
        // JSONObject parses the inner text.
        val json = JSONObject(JSONTokener(sent.removePrefix("SMH.updateCandle(").removeSuffix(")")).nextValue() as String)
        assertEquals(60_000L, json.getLong("t"))
        assertEquals(11.5, json.getDouble("c"), 0.0)

        // A newer timestamp appends, taking the list from 2 to 3.
        CandleSyncTask(candle(120_000L, 12.0), view, price, candles).run()
        assertEquals(3, (candles.value as List<*>).size)
        // An older candle moves the price only.
        CandleSyncTask(candle(0L, 9.5), view, price, candles).run()
        assertEquals(candle(120_000L, 12.0), (candles.value as List<*>).last())
        assertEquals(9.5, price.doubleValue, 0.0)
        // The payload carries only t, o, h, l, c and v, and prints whole numbers without a decimal
        // point.
        assertEquals(
            "{\"tf\":\"1h\",\"candles\":[{\"t\":0,\"o\":10,\"h\":12,\"l\":9,\"c\":10.5,\"v\":5}]}",
            toPayload("1h", listOf(candle(0L, 10.5))),
        )
    }

    @Test
    fun bridgeHandsEachPageCallToItsCallbackOnTheMainThread() {
        val got = mutableListOf<Any?>()
        val bridge = ChartBridge({ got.add("ready") }, { got.add("drawings $it") }, { got.add("tool $it") }, { got.add(it) })
        webView.addJavascriptInterface(bridge, "Android")
        val android = shadowOf(webView).getJavascriptInterface("Android") as ChartBridge
        // Calls the bridge from a background thread, as the page would.
        val page = Thread {
            android.onReady()
            android.onDrawings("[]")
            android.onTool("none")
            android.onCrosshair(101.5)
        }
        page.start()
        page.join()
        // Nothing has run yet, because the callbacks are posted to the main looper rather than
        // invoked on the calling thread.
        assertTrue(got.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the main looper runs them in the order they were called.
        assertEquals(listOf("ready", "drawings []", "tool none", 101.5), got)
    }
}
