/*
 * The coin detail's Backtest tab, quick paper trade and "Simulate 20 runs" through the real graph, after a scan
 * against the stand-in market server.
 */
package app.trading2

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import app.candles.Timeframe
import app.market2.LogLevel
import app.market2.LogLine
import app.market2.PaperAccount
import app.market2.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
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

// A plain Application, so that no other graph shares these preferences
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoinDetailTest {

    @Test
    fun paperTradeAndSimulationOnAScannedCoin() {
        // The market server must be running before the graph is built and the scan starts.
        MarketServer.start()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The settings are saved before AppViewModelHolder is built, so it starts with 1h candles
        // and the top 10 coins.
        activity.getSharedPreferences("smh_signal_pro", 0).edit()
            .putString("settings", Settings(timeframe = "1h", topN = 10).toJson()).commit()
        val graph = AppViewModelHolder(activity)
        val scanner = graph.scanner
        scanner.start()
        // The scan gets at most 240 seconds to load once.
        val until = System.currentTimeMillis() + 240_000
        while (!scanner.scanStateFlow.value.loadedOnce) {
            assertTrue("no scan", System.currentTimeMillis() < until)
            Thread.sleep(100)
        }
        val coin = scanner.scanStateFlow.value.coins.first()
        val settings = scanner.settingsFlow.value
        // Looks up the Timeframe for the settings' timeframe key, for the simulation call below.
        val tf = Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe
        var opened: String? = null
        // Filled from inside the composition, so the simulation runs in the composition's
        // coroutine scope.
        var scope: CoroutineScope? = null
        val running = mutableStateOf<Any?>(false)
        val result = mutableStateOf<Any?>(null)
        // The run counter starts at 0 and is expected to reach 20.
        val progress = compose.animation.Animations.animatable(0f)
        activity.setContent {
            scope = rememberCoroutineScope()
            Column {
                PaperTradePanel(graph, coin, settings) { opened = it.symbol }
                BacktestSection(coin, settings)
                // The results only show once the simulation stores a summary. The labels reuse its
                // path count and up share.
                result.value?.let { r -> (r as OutcomeSummary).let { SimResults(listOf("20 runs" to "${it.paths.size}", "1000 runs" to "${it.upPercent}% up")) } }
            }
        }
        val screen = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }

        // the Backtest tab: the scan's backtest under the settings' plan
        val all = coin.bt!!.overall
        // Title and counts come from the scan's overall backtest under the Balanced plan.
        assertTrue(screen.screen(), screen.screen().contains("\"Backtest · Balanced plan\"") &&
            screen.screen().contains("\"All: ${all.trades} trades · ${app.quant.NumberFormats.formatFixed(0, all.winRate)}% win"))

        // Bullish opens a trade sized by the settings' risk; with no cash the engine's rejection shows
        screen.click("paperBull")
        val position = graph.paper.account.value.open.single()
        assertEquals(coin.symbol, position.symbol)
        assertTrue(screen.screen(), screen.screen().contains("Paper Bullish trade opened: $"))
        // With default settings the trade is sized at 1.0% risk.
        assertTrue(screen.screen().contains("(risk 1.0%). See the Paper tab."))
        // Zeroing the account makes the bearish trade fail with the engine's balance message.
        graph.paper.replaceAccount(PaperAccount(0.0, 0.0))
        screen.click("paperBear")
        assertTrue(screen.screen(), screen.screen().contains("\"Not enough paper balance (available 0.00)\""))
        screen.click("openPro")
        assertEquals(coin.symbol, opened)

        // Simulate: 20 drawn paths, the 1000-run share, the counter at 20, two log lines
        LaunchOnceAction(coin, scope!!, running, progress, graph, coin.symbol, tf, coin.candles, result).invoke()
        // The running flag is set before the call returns.
        assertEquals(true, running.value)
        val lines = graph.log.state as StateFlow<List<LogLine>>
        val deadline = System.currentTimeMillis() + 60_000
        // Advances frames until a summary arrives, failing after 60 seconds.
        while (result.value == null) {
            assertTrue(System.currentTimeMillis() < deadline)
            screen.frames(100)
        }
        // the run counter goes to 20 (Compose animations finish at once under Robolectric)
        screen.frames(9000)
        assertEquals(20f, progress.value())
        assertEquals(false, running.value)
        val summary = result.value as OutcomeSummary
        assertEquals(20, summary.paths.size)
        // The 20th-percentile, median and 80th-percentile figures must be ordered.
        assertTrue(summary.low20 <= summary.median && summary.median <= summary.high80)
        assertTrue(screen.screen().contains("\"1000 runs\""))
        // Keeps the log lines prefixed with the coin's symbol that mention 20: an INFO line, then
        // a SIG line with the finished summary.
        val simLines = lines.value.filter { it.text.startsWith(coin.symbol + ": ") && "20" in it.text }
        assertEquals(listOf(LogLevel.INFO, LogLevel.SIG), simLines.map { it.kind })
        assertTrue(simLines.last().text.contains("20 runs done") && simLines.last().text.contains("1000-run check"))
    }
}
