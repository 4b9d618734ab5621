/*
 * The pro chart screen (PaperTradingUi.chartScreen) on the real graph against the stand-in market:
 * what it sends to the chart page (recorded by a WebView shadow) as the page reports ready,
 * timeframes, tools and indicators change and drawings come back, and the paper panel's orders.
 */
package app.trading2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.GraphTest
import app.market2.MarketApi
import app.market2.Settings
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import screen.ScreenReader
import viewmodel.AppViewModelHolder
import java.time.Duration
import launcher.RecordingWebView
import launcher.findWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class ProChartTest : GraphTest() {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val screen = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }

    private fun open(graph: AppViewModelHolder, symbol: String, ready: Boolean = true): RecordingWebView {
        activity.setContent { PaperTradingUi.chartScreen(graph, symbol, {}, compose.runtime.ComposerAdapter.of(currentComposer), 0) }
        screen.frames()
        val view = findWebView(activity.window.decorView)!!
        // the page has loaded: its bridge says so
        if (ready) (shadowOf(view).getJavascriptInterface("Android") as ChartBridge).onReady()
        screen.frames()
        return Shadow.extract(view)
    }

    private fun waitFor(what: String, test: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!test()) {
            if (System.currentTimeMillis() > until) throw AssertionError("timed out: $what")
            Thread.sleep(20)
            screen.frames(50)
        }
    }

    /** The last script other than a live candle or a resize. */
    private fun RecordingWebView.lastCall() = scripts.last { !it.startsWith("SMH.updateCandle(") && !it.contains("SMH.resize(") }

    /** The string argument of the last script that calls [call]. */
    private fun RecordingWebView.lastArg(call: String): String {
        val script = scripts.last { it.startsWith("$call(") }
        return JSONTokener(script.removePrefix("$call(").removeSuffix(")")).nextValue() as String
    }

    @Test
    fun chartLoadsAndSendsTimeframesToolsIndicatorsAndDrawings() {
        val graph = graph()
        // a page that does not report ready is flagged as slow; Retry reloads it
        val slow = open(graph, "ETHUSDT", ready = false)
        assertTrue(screen.screen().contains("\"Loading 15m candles\u2026\""))
        waitFor("the slow start") { screen.screen().contains("Chart engine is taking long to start.") }
        screen.click("chartRetry")
        assertEquals(1, slow.reloadInvocations)
        assertTrue(!screen.screen().contains("Chart engine is taking long to start."))

        graph.prefs.putString("draw.ETHUSDT", "[{\"type\":\"hline\",\"price\":3000}]")
        var page = open(graph, "ETHUSDT")
        // the chart factory registers the view it made
        assertTrue(bridge.ChartWebViews.views.any { it.get() === findWebView(activity.window.decorView) })
        // ready: the saved drawings first, then the tool and the indicators, the candles and the live socket
        assertEquals("SMH.setDrawings(\"[{\\\"type\\\":\\\"hline\\\",\\\"price\\\":3000}]\")", page.scripts.first { it.startsWith("SMH.") })
        assertTrue(page.scripts.toString(), "SMH.setTool('none')" in page.scripts)
        assertTrue(page.scripts.toString(), "SMH.setIndicators({ema:true,vwap:true,volume:true})" in page.scripts)
        assertTrue(screen.screen().contains("\"ETH/USDT\"") && screen.screen().contains("#chartReady"))
        waitFor("candles") { page.scripts.any { it.startsWith("SMH.setData(") } }
        val data = JSONObject(page.lastArg("SMH.setData"))
        assertEquals("15m", data.getString("tf"))
        assertTrue(data.getJSONArray("candles").length() > 100)
        waitFor("a live kline") { page.scripts.any { it.startsWith("SMH.updateCandle(") } }
        assertTrue(screen.screen(), !screen.node("proPrice").toString().contains("\u2026"))

        // another timeframe reloads
        screen.click("1h")
        waitFor("1h candles") { JSONObject(page.lastArg("SMH.setData")).getString("tf") == "1h" }

        // tools: picked, with the hint, and picked again back to the cursor
        screen.click("tool_trend")
        assertEquals("SMH.setTool('trend')", page.lastCall())
        assertTrue(screen.screen().contains("Drag on the chart to draw"))
        screen.click("tool_trend")
        assertEquals("SMH.setTool('none')", page.lastCall())
        screen.click("ind_ema")
        assertEquals("SMH.setIndicators({ema:false,vwap:true,volume:true})", page.lastCall())

        // drawings from the page persist, and a reopened chart gets them
        val bridge = shadowOf(findWebView(activity.window.decorView)!!).getJavascriptInterface("Android") as ChartBridge
        bridge.onDrawings("[{\"type\":\"trend\"}]")
        screen.frames()
        assertEquals("[{\"type\":\"trend\"}]", graph.prefs.getString("draw.ETHUSDT"))
        page = open(graph, "ETHUSDT")
        assertEquals("[{\"type\":\"trend\"}]", page.lastArg("SMH.setDrawings"))

        // Clear asks first, then clears the page; the page's empty list removes the saved drawings
        screen.click("tool_clear")
        assertTrue(screen.screen().contains("Clear drawings?"))
        screen.click("clearConfirm")
        assertEquals("SMH.clearDrawings()", page.lastCall())
        assertTrue(!screen.screen().contains("Clear drawings?"))
        (shadowOf(findWebView(activity.window.decorView)!!).getJavascriptInterface("Android") as ChartBridge).onDrawings("[]")
        screen.frames()
        assertNull(graph.prefs.getString("draw.ETHUSDT"))
    }

    @Test
    fun offlineChartShowsScannedCandlesAndThePaperPanelTrades() {
        context.getSharedPreferences("smh_signal_pro", 0).edit()
            .putString("settings", Settings(timeframe = "1h", topN = 10, liveStreams = false).toJson()).commit()
        val graph = graph()
        val scanner = graph.scanner
        scanner.requestScan(true)
        val until = System.currentTimeMillis() + 240_000
        while (!scanner.scanStateFlow.value.let { it.loadedOnce && !it.scanning }) {
            assertTrue("no scan", System.currentTimeMillis() < until)
            Thread.sleep(100)
        }
        val host = System.getProperty(MarketApi.HOST_PROPERTY)
        val coin = scanner.scanStateFlow.value.coins.first()
        val page: RecordingWebView
        try {
            // nothing answers: the scanned candles stand in
            System.setProperty(MarketApi.HOST_PROPERTY, "http://127.0.0.1:9")
            page = open(graph, coin.symbol)
            waitFor("the fallback") { screen.screen().contains("Offline: showing the last scanned candles.") }
        } finally {
            System.setProperty(MarketApi.HOST_PROPERTY, host)
        }
        assertEquals(minOf(1500, coin.candles.size), JSONObject(page.lastArg("SMH.setData")).getJSONArray("candles").length())

        // BUY and SELL open positions with auto TP/SL from the ATR; a card's close button closes one
        waitFor("the amount") { screen.setText("paperAmount", "100"); screen.node("paperAmount").toString().contains("100") }
        screen.click("paperBuy")
        val base = coin.symbol.removeSuffix("USDT")
        assertTrue(screen.screen(), screen.screen().contains("\"Bought ") && screen.screen().contains(" $base at "))
        val long = graph.paper.account.value.open.single()
        assertEquals(1, long.side)
        assertEquals(100.0, long.usd, 1e-9)
        assertTrue(long.sl!! < long.entry && long.entry < long.tp!!)
        screen.click("paperSell")
        assertTrue(screen.screen(), screen.screen().contains("\"Sold "))
        val short = graph.paper.account.value.open.last()
        assertTrue(short.side == -1 && short.sl!! > short.entry)
        waitFor("the position lines") { page.lastArg("SMH.setLines").contains("SHORT #${short.id}") }
        assertTrue(page.lastArg("SMH.setLines").contains("LONG #${long.id}"))
        screen.click("paperClose_${long.id}")
        assertEquals(listOf(short.id), graph.paper.account.value.open.map { it.id })
        assertEquals(long.id, graph.paper.account.value.history.single().pos.id)
        assertTrue(!screen.screen().contains("paperClose_${long.id}"))
    }
}
