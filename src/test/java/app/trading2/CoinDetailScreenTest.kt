/*
 * The coin detail screen (CoinDetailScreen, compiled form) through the real graph after a scan
 * against the stand-in market server: the tabs, the Report with its calculator, the Indicators
 * groups, the quick paper trade, Simulate and Back (one test: a second Compose test in the same class was
 * seen to get no coroutine resumptions on the main thread).
 */
package app.trading2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.GraphTest
import app.market2.PaperAccount
import app.market2.Settings
import app.quant.NumberFormats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ScreenReader
import viewmodel.AppViewModelHolder
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class CoinDetailScreenTest : GraphTest() {
    private lateinit var graph: AppViewModelHolder
    private lateinit var screen: ScreenReader
    private val back = ArrayList<Int>()
    private val opened = ArrayList<Any?>()

    /** Scans three coins on 1h, then shows the detail of the scan's first coin. */
    private fun show(): app.candles.CoinView {
        context.getSharedPreferences("smh_signal_pro", 0).edit()
            .putString("settings", Settings(timeframe = "1h", topN = 3).toJson()).commit()
        graph = graph()
        graph.scanner.requestScan(false)
        waitFor(240) { graph.scanner.scanStateFlow.value.loadedOnce }
        val coin = graph.scanner.scanStateFlow.value.coins.first()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CoinDetailScreen(graph, coin.symbol, { back.add(1) }, { opened.add(it) }, compose.runtime.ComposerAdapter.of(currentComposer), 0)
        }
        screen = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }
        return coin
    }

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            if (::screen.isInitialized) screen.frames(100) else Thread.sleep(100)
        }
    }

    /** Types [text] into the input field that holds [current]. */
    private fun type(current: String, text: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val field = all(screen.roots().first().semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        screen.frames()
    }

    @Test
    fun reportTabsPaperTradeSimulateAndBack() {
        val coin = show()
        var text = screen.screen()
        assertTrue(text, text.contains("\"${coin.symbol.removeSuffix("USDT")}/USDT\"") && text.contains("\"1h · "))
        // the Report tab: the coin's figures, then the risk metrics once its 2000 paths are run
        assertTrue(text, text.contains("\"Summary\"") && text.contains("\"Conviction\"") && text.contains("\"${coin.decision.conviction}/100\""))
        assertTrue(text, text.contains("\"Market regime\"") && text.contains("\"${coin.regime.label}\""))
        waitFor(60) { screen.screen().contains("\"Annualized volatility\"") }
        text = screen.screen()
        assertFalse(text, text.contains("Calculating…"))
        // the calculator: 1% of 1000 at risk, the quantity that loses it at the plan's stop
        val settings = graph.scanner.settingsFlow.value
        val stop = settings.plan.stopAtr * coin.indicators.atr
        fun loss(capital: Double, risk: Double) = "Loss if stopped: $${NumberFormats.formatFixed(2, capital * risk / 100)} · Quantity "
        assertTrue(text, text.contains(loss(1000.0, 1.0)))
        val qty = 10.0 / stop
        assertTrue(text, text.contains(if (qty < 1) NumberFormats.formatSignificant(4, qty) else NumberFormats.formatFixed(3, qty)))
        assertEquals(coin.edge != null, text.contains("Suggested risk (half Kelly on the worst-case win rate): "))
        type("1000", "5000")
        assertEquals(5000.0, graph.scanner.settingsFlow.value.capital, 0.0)
        type("1.0", "2")
        assertEquals(2.0, graph.scanner.settingsFlow.value.riskPct, 0.0)
        text = screen.screen()
        assertTrue(text, text.contains(loss(5000.0, 2.0)))
        val qty2 = 100.0 / stop
        assertTrue(text, text.contains(if (qty2 < 1) NumberFormats.formatSignificant(4, qty2) else NumberFormats.formatFixed(3, qty2)))
        assertTrue(abs(qty2 - 10 * qty) < 1e-9)

        // Backtest, then Indicators: the five groups
        screen.click("tab_Backtest")
        text = screen.screen()
        assertTrue(text, text.contains("\"Backtest · ") && !text.contains("\"Summary\""))
        screen.click("tab_Indicators")
        text = screen.screen()
        for (group in listOf("Trend", "Momentum", "Volume", "Futures / funding", "Flow & macro")) assertTrue(group, text.contains("\"$group\""))
        assertTrue(text, text.contains("\"Funding rate\"") && text.contains("\"RSI (14)\"") && text.contains("\"Bollinger z-score\""))
        // a coin without a futures market
        graph.scanner.scanStateFlow.value = graph.scanner.scanStateFlow.value.let { s ->
            s.copy(coins = s.coins.map { if (it.symbol == coin.symbol) it.copy(funding = null) else it })
        }
        text = screen.screen()
        assertTrue(text, text.contains("futures market for this coin") && !text.contains("\"Funding rate\""))
        screen.click("tab_Report")
        assertTrue(screen.screen().contains("\"Summary\""))

        // Bullish opens a paper trade sized by the risk; with no cash the size is 0 and the engine's rejection shows
        screen.click("paperBull")
        val position = graph.paper.account.value.open.single()
        assertEquals(coin.symbol, position.symbol)
        assertTrue(screen.screen().let { it.contains("Paper Bullish trade opened: $") && it.contains("(risk 2.0%). See the Paper tab.") })
        graph.paper.replaceAccount(PaperAccount(0.0, 0.0))
        assertTrue(screen.screen().contains("\"Balance $0.00\""))
        screen.click("paperBear")
        assertTrue(screen.screen(), screen.screen().contains("\"Enter an amount above 0\""))
        assertTrue(graph.paper.account.value.open.isEmpty())
        screen.click("openPro")
        assertEquals(listOf<Any?>(coin.symbol), opened)

        // Simulate: the counter ends at 20, then the 20-run and 1000-run figures
        screen.click("simulate")
        waitFor(60) { screen.screen().contains("\"1000 runs\"") }
        text = screen.screen()
        assertTrue(text, text.contains("\"Simulate again\"") && text.contains("\"Run 20/20 · ") && text.contains("\"20 runs\"") && text.contains("\"Median target\""))

        screen.click("back")
        assertEquals(listOf(1), back)
    }
}
