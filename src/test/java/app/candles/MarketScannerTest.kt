/*
 * The engine through the real graph against the stand-in market server: the start-up loads and
 * the scan (a forced scan during it starts no second one), signal settling, and what survives a
 * new graph on the same preferences.
 */
package app.candles

import android.app.Application
import android.content.Context
import app.market.MarketDataSource
import app.market2.LogLine
import app.market2.MarketApi
import app.market2.Settings
import app.market2.TradeRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MarketServer
import viewmodel.AppViewModelHolder

// A plain Application, so that no other graph shares these preferences
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketScannerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val scopes = ArrayList<CoroutineScope>()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            MarketServer.start()
        }
    }

    private fun graph(): AppViewModelHolder =
        AppViewModelHolder(context, CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scopes.add(it) })

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            Thread.sleep(100)
        }
    }

    @After
    fun stop() = scopes.forEach { it.cancel() }

    @Test
    fun startLoadsMacroAndScansTheTopCoinsOnce() {
        context.getSharedPreferences("smh_signal_pro", 0).edit()
            .putString("settings", Settings(timeframe = "1h", topN = 10).toJson()).commit()
        val scanner = graph().scanner
        scanner.start()
        waitFor(10) { scanner.scanStateFlow.value.scanning }
        scanner.requestScan(true)
        waitFor(240) { scanner.scanStateFlow.value.loadedOnce }
        assertEquals(1, scanner.scanGeneration)

        val expected = runBlocking { scanner.api.fetchAllTickers() }
            .filter { it.symbol.endsWith("USDT") }.sortedByDescending { it.quoteVolume }.take(10).map { it.symbol }
        assertEquals(expected, scanner.symbols)
        val state = scanner.scanStateFlow.value
        assertEquals(expected.toSet(), state.coins.map { it.symbol }.toSet())
        assertTrue(state.coins.all { it.candles.size >= 300 && it.bt != null && it.edge != null && it.book != null })
        assertEquals(state.coins.filter { it.decision.direction != null }.map { it.symbol }, state.signals)
        assertTrue(state.nextScanAt > state.lastScanAt)
        waitFor(30) { scanner.scanStateFlow.value.macro.let { it.cpi != null && it.fg != null } }
        // PaperTradeMonitor, one of the loops start() launched, publishes the prices
        waitFor(5) { scanner.entryPricesFlow.value.keys == expected.toSet() }
        assertNotNull(context.getSharedPreferences("smh_signal_pro", 0).getString("cpi", null))
    }

    @Test
    fun timeframeChangeDuringAScanKeepsOnlyCandlesOfTheNewTimeframe() {
        context.getSharedPreferences("smh_signal_pro", 0).edit()
            .putString("settings", Settings(timeframe = "1h", topN = 10).toJson()).commit()
        val scanner = graph().scanner
        scanner.requestScan(false)
        waitFor(60) { scanner.coinStates.isNotEmpty() }
        scanner.updateSettings { it.copy(timeframe = "4h") }
        waitFor(240) { scanner.scanGeneration >= 2 && scanner.scanStateFlow.value.let { it.loadedOnce && !it.scanning } }
        val coins = scanner.scanStateFlow.value.coins
        assertEquals(10, coins.size)
        assertTrue(coins.all { c -> c.candles.zipWithNext().all { (a, b) -> b.timestamp - a.timestamp == 4 * 3_600_000L } })
    }

    @Test
    fun aFailedScanShowsItsErrorAndLogsIt() {
        val failing = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("down")
                .body("{\"msg\":\"exchange down\"}".toResponseBody()).build()
        }.build()
        val graph = graph()
        val scanner = MarketScanner(MarketDataSource(MarketApi(failing), 0), graph.prefs, graph.store, graph.log, null, scopes[0])
        scanner.requestScan(true)
        waitFor(10) { scanner.scanStateFlow.value.error != null }
        assertEquals("exchange down", scanner.scanStateFlow.value.error)
        assertTrue(!scanner.scanStateFlow.value.scanning)
        @Suppress("UNCHECKED_CAST")
        val lines = (graph.log.state as StateFlow<List<LogLine>>).value
        assertEquals(listOf("Scan failed: exchange down"), lines.map { it.text })
    }

    @Test
    fun autoScanLoopScansOnceTheNextScanIsDue() {
        val scanner = graph().scanner
        scanner.setAlerts(true)
        scopes[0].launch { PeriodicRefreshLoop(scanner)(this) }
        waitFor(10) { scanner.scanGeneration == 1 }
    }

    @Test
    fun openSignalIsSettledWinAtItsTargetAndSavedForTheNextGraph() {
        val scanner = graph().scanner
        val now = scanner.clock()
        scanner.signalsFlow.value = listOf(
            TradeRecord(now, "ETHUSDT", "UP", 70, 60, 100.0, 110.0, 95.0, now + 3_600_000L, "1h", "balanced", "OPEN"),
            TradeRecord(now, "SOLUSDT", "DOWN", 70, 60, 100.0, 90.0, 105.0, now + 3_600_000L, "1h", "balanced", "OPEN"),
        )
        scanner.entryPrices["ETHUSDT"] = 111.0
        scanner.entryPrices["SOLUSDT"] = 99.0
        scopes[0].launch { PaperTradeMonitor(scanner)(this) }
        waitFor(10) { scanner.signalsFlow.value[0].status != "OPEN" }
        assertEquals(listOf("WIN", "OPEN"), scanner.signalsFlow.value.map { it.status })
        assertEquals(111.0, scanner.signalsFlow.value[0].exitPrice!!, 0.0)

        waitFor(5) { context.getSharedPreferences("smh_signal_pro", 0).getString("history", null)?.contains("WIN") == true }
        val again = graph().scanner.signalsFlow.value
        assertEquals(listOf("WIN", "OPEN"), again.map { it.status })
        assertEquals(listOf(1, 1), listOf(MarketScanner.countSignalOutcomes(again).closed, MarketScanner.countSignalOutcomes(again).wins))
    }

    @Test
    fun settingsSurviveANewGraph() {
        val scanner = graph().scanner
        scanner.setSound(true)
        scanner.setAlerts(true)
        scanner.updateTradeSizing(2500.0, 2.0)
        val settings = graph().scanner.settingsFlow.value
        assertEquals(listOf(true, true), listOf(settings.sound, settings.alerts))
        assertEquals(2500.0, settings.capital, 0.0)
        assertEquals(2.0, settings.riskPct, 0.0)
    }
}
