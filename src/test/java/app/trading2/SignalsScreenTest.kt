/*
 * The Signals (home) screen through the real graph against the stand-in market server: the coin
 * cards and the header pills, opening a coin, Scan now and the timeframe chips, search and the
 * All/Signals filter with their empty messages, a failed scan's banner and pulling down to reload.
 */
package app.trading2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.Snapshot
import app.GraphTest
import app.candles.ScanState
import app.candles.StreamFlags
import app.market2.MarketApi
import app.market2.Settings
import app.quant.NumberFormats
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import screen.ScreenReader
import standin.MarketServer
import viewmodel.AppViewModelHolder
import java.time.Duration

// A screen tall enough for every card
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SignalsScreenTest : GraphTest() {
    private val opened = ArrayList<String>()
    private lateinit var graph: AppViewModelHolder
    private lateinit var screen: ScreenReader

    /** Shows the screen on a graph that scans the top 3 coins on 1h, and waits for its first scan. */
    private fun show(scan: Boolean = true) {
        context.getSharedPreferences("smh_signal_pro", 0).edit()
            .putString("settings", Settings(timeframe = "1h", topN = 3).toJson()).commit()
        graph = graph()
        // No animation runs (the cards' pulse would never let the looper idle)
        android.provider.Settings.Global.putFloat(context.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SignalContent(graph, { opened.add(it) }, compose.runtime.ComposerAdapter.of(currentComposer), 0) }
        // Each frame is measured and laid out as a drawn frame would be: the host draws nothing, and
        // Compose re-measures the list in its fixed-size box only when it draws. State written off the
        // main thread is announced each frame (Compose's global announcer runs on the first test's looper)
        screen = ScreenReader(activity) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it))
            screen.roots().forEach { root -> root.measureAndLayoutForTest() }
        }
        if (!scan) return
        graph.scanner.requestScan(false)
        scanned(1)
    }

    /** The failed-scan test points the market elsewhere: the server again for the next test */
    @After
    fun serverAgain() {
        MarketServer.start()
    }

    private val state: ScanState get() = graph.scanner.scanStateFlow.value

    /** Waits for [done] while the screen keeps drawing frames. */
    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            Thread.sleep(50)
            screen.frames(16)

        }
    }

    private fun scanned(generation: Int) = waitFor(240) { graph.scanner.scanGeneration >= generation && state.loadedOnce && !state.scanning }

    /** The lines of the card of [symbol]: its own line and the deeper ones below it. */
    private fun card(text: String, symbol: String): String {
        val lines = text.lines()
        val start = lines.indexOfFirst { it.trimStart().startsWith("#coin_$symbol ") }
        assertTrue(text, start >= 0)
        val depth = lines[start].length - lines[start].trimStart().length
        return lines.drop(start).takeWhile { it === lines[start] || it.length - it.trimStart().length > depth }.joinToString("\n")
    }

    private fun cards(text: String) = Regex("#coin_(\\w+)").findAll(text).map { it.groupValues[1] }.toList()

    /**
     * One test: a second Compose test in the same JVM sees no recomposition (the closing note's
     * caution), so the jobs run in turn on one screen.
     */
    @Test
    fun signalsScreenJobs() {
        show()
        listShowsEachCoinAndTheScannersCountsAndATapOpensTheCoin()
        searchAndTheSignalsFilterNarrowTheList()
        scanNowAndTheTimeframeChipsScanAgain()
        aFailedScanShowsItsBannerAndPullingDownReloads()
    }

    private fun listShowsEachCoinAndTheScannersCountsAndATapOpensTheCoin() {
        runBlocking { graph.scanner.fetchCpi(); graph.scanner.fetchFearGreed() }
        graph.scanner.scanStateFlow.update {
            it.copy(whales15m = 7, liqLong15m = 12_500.0, liqShort15m = 3_000.0, onchain30m = 2, streams = StreamFlags(true, false, true, false))
        }
        val text = screen.screen()
        val coins = state.coins
        assertEquals(text, coins.map { it.symbol }.toSet(), cards(text).toSet())
        for (coin in coins) {
            val card = card(text, coin.symbol)
            assertTrue(card, card.contains("\"${coin.symbol.removeSuffix("USDT")}\""))
            assertTrue(card, card.contains("\"${NumberFormats.formatSmart(coin.candles.last().close)}\""))
            val tested = coin.decision.backtest?.let { " · ${it.trades} tested" } ?: ""
            assertTrue(card, card.contains("\"${coin.regime.label} · 24h ${NumberFormats.formatSignedPercent(1, coin.ticker!!.changePct)}$tested\""))
            assertEquals(card, coin.risk.isNotEmpty(), card.contains("#risk_${coin.symbol} \"⚠ High risk: "))
            if (coin.decision.direction != null) {
                assertTrue(card, card.contains("#signalTag") && card.contains("\"${if (coin.decision.direction == "UP") "BULLISH" else "BEARISH"}\""))
            } else {
                assertTrue(card, card.contains("#noSignal") && card.contains("\"Leans "))
            }
        }
        // the header pills: macro readings, the stream counts with their live marks, live accuracy
        val macro = state.macro
        assertTrue(text, text.contains("\"CPI\"") && text.contains("\"${NumberFormats.formatFixed(1, macro.cpi!!.yoy)}% "))
        assertTrue(text, text.contains("\"Fear & Greed\"") && text.contains("\"${NumberFormats.formatFixed(0, macro.fg!!.value)}\""))
        assertTrue(text, text.contains("\"Whales 15m ●\"") && text.contains("\"7\"") && text.contains("\"L ${NumberFormats.formatCompact(12_500.0)} / S ${NumberFormats.formatCompact(3_000.0)}\""))
        assertTrue(text, text.contains("\"Liq 15m ○\"") && text.contains("\"BTC 100+ ●\"") && text.contains("\"2\""))
        assertTrue(text, text.contains("\"Live accuracy\"") && text.contains("\"–\""))
        val signals = state.signals.size
        assertTrue(text, text.contains("\"$signals signal${if (signals == 1) "" else "s"} · 3 coins · signal at 60%+ · next 12 hours\""))

        // a tap opens the coin
        screen.click("coin_${coins[1].symbol}")
        assertEquals(listOf(coins[1].symbol), opened)
    }

    private fun scanNowAndTheTimeframeChipsScanAgain() {
        screen.click("scanNow")
        assertTrue(state.scanning)
        assertTrue(screen.screen().contains("\"Scanning…\""))
        scanned(2)
        assertTrue(screen.screen().contains("\"Next scan "))

        // a timeframe chip rescans on its interval (the change bumps the generation, then its scan)
        screen.click("4h")
        assertEquals("4h", graph.scanner.settingsFlow.value.timeframe)
        scanned(4)
        val text = screen.screen()
        assertTrue(text, text.contains("· next 24 hours\""))
        assertEquals(text, 3, cards(text).size)
        assertTrue(state.coins.all { c -> c.candles.zipWithNext().all { (a, b) -> b.timestamp - a.timestamp == 4 * 3_600_000L } })
    }

    private fun searchAndTheSignalsFilterNarrowTheList() {
        val coins = state.coins
        // the search field: trimmed, upper-cased, contained
        val symbol = coins[0].symbol
        screen.setText("search", " ${symbol.take(3).lowercase()} ")
        assertEquals(coins.map { it.symbol }.filter { it.contains(symbol.take(3)) }, cards(screen.screen()))
        screen.setText("search", "zzz")
        var text = screen.screen()
        assertTrue(text, cards(text).isEmpty() && text.contains("\"No coin matches your search.\""))
        screen.setText("search", "")
        assertEquals(3, cards(screen.screen()).size)

        // All / Signals
        screen.click("Signals")
        text = screen.screen()
        val withSignal = state.coins.filter { it.decision.direction != null }.map { it.symbol }
        assertEquals(text, withSignal.toSet(), cards(text).toSet())
        if (withSignal.isEmpty()) assertTrue(text, text.contains("\"No coin passes the Standard filter at 60%+ right now."))
        screen.click("All")
        assertEquals(3, cards(screen.screen()).size)
    }

    private fun aFailedScanShowsItsBannerAndPullingDownReloads() {
        System.setProperty(MarketApi.HOST_PROPERTY, "http://127.0.0.1:9")
        val generation = graph.scanner.scanGeneration
        screen.click("scanNow")
        waitFor(30) { state.error != null && screen.screen().contains("\"${state.error}\"") }

        MarketServer.start()
        screen.pullDown("coin_${state.coins[0].symbol}")
        waitFor(10) { graph.scanner.scanGeneration == generation + 2 }
        scanned(generation + 2)
        val text = screen.screen()
        assertFalse(text, text.contains("No data yet") || text.contains("\"${state.error}\""))
        assertEquals(text, 3, cards(text).size)
    }
}
