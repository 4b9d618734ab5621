/*
 * The Paper tab's jobs through the real graph against the stand-in market server: the tab's close
 * and reset actions on the paper trader, the account on a new graph, and the auto paper-trade
 * switch (GraphToggle) opening a position sized by the plan's risk for each new signal; and the
 * tab itself (PaperList) read through the semantics tree: stats, the switch, positions with
 * close, history and the reset dialog with its start balances.
 */
package app.paper

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import app.GraphTest
import app.market2.PaperAccount
import app.market2.Settings
import app.market2.TradeResult
import app.market2.computeStats
import app.quant.NumberFormats
import app.market2.riskSize
import app.quant.ScanMode
import app.screens.GraphToggle
import app.trading2.DoubleReportAction
import app.trading2.PaperList
import app.trading2.PaperAccountAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ScreenReader
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaperTabTest : GraphTest() {
    @Test
    fun closingAPositionMovesItToTheHistoryWithItsPnl() {
        val graph = graph()
        val opened = graph.paper.open("BTCUSDT", 1, 1000.0, 100.0, 90.0, 120.0, "manual") as TradeResult.Ok
        val position = opened.account.open.single()
        DoubleReportAction(110.0, graph, position).invoke()
        val account = graph.paper.account.value
        assertTrue(account.open.isEmpty())
        val trade = account.history.single()
        assertEquals(110.0, trade.exit, 0.0)
        // 10 coins gain 100, less 0.1 % on the way in (1.0) and out (1.1)
        assertEquals(97.9, trade.pnl, 1e-9)
        assertEquals(10_000 + 97.9, account.cash, 1e-9)
    }

    @Test
    fun resetStartsAFreshAccountWithTheChosenBalanceAndClosesTheDialog() {
        val graph = graph()
        graph.paper.open("ETHUSDT", -1, 500.0, 100.0, null, null, "manual")
        val dialog = mutableStateOf<Any?>(true)
        PaperAccountAction(graph, 1000.0, dialog).invoke()
        assertEquals(PaperAccount(1000.0, 1000.0), graph.paper.account.value)
        assertEquals(false, dialog.value)
    }

    @Test
    fun theAccountSurvivesANewGraph() {
        val graph = graph()
        graph.paper.open("SOLUSDT", 1, 250.0, 20.0, 18.0, null, "manual")
        graph.paper.close(21.0, graph.paper.account.value.open.single().id)
        graph.paper.open("BTCUSDT", -1, 300.0, 100.0, null, 90.0, "manual")
        assertEquals(graph.paper.account.value, graph().paper.account.value)
    }

    @Test
    fun withTheSwitchOnEveryNewSignalOpensAPositionSizedByThePlansRisk() {
        context.getSharedPreferences("smh_signal_pro", 0).edit().putString("settings",
            Settings(timeframe = "1h", topN = 20, minAccuracy = 50, mode = ScanMode.CLASSIC, liveStreams = false).toJson()).commit()
        val graph = graph()
        GraphToggle(graph, 1).invoke(true)
        assertTrue(graph.scanner.settingsFlow.value.autoPaper)
        graph.scanner.requestScan(true)
        val until = System.currentTimeMillis() + 240_000
        while (!graph.scanner.scanStateFlow.value.let { it.loadedOnce && !it.scanning }) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            Thread.sleep(100)
        }
        val signals = graph.scanner.signalsFlow.value
        val open = graph.paper.account.value.open
        // Each signal opens a position while the cash lasts
        assertEquals(signals.isNotEmpty(), open.isNotEmpty())
        assertTrue(open.all { p -> p.source == "signal" && signals.any { it.symbol == p.symbol } })
        // The first one opens on the fresh account: equity and cash are both the start balance
        // (the synthetic market need not give a signal at every time of day)
        open.firstOrNull { it.id == 1L }?.let { first ->
            val s = signals.first { it.symbol == first.symbol }
            assertEquals(riskSize(10_000.0, 10_000.0, 1.0, s.entry, s.stopLoss), first.usd, 1e-6)
            assertEquals(listOf(s.stopLoss, s.takeProfit), listOf(first.sl, first.tp))
        }
    }

    @Test
    fun theTabShowsStatsPositionsAndHistoryAndItsControlsWork() {
        val graph = graph()
        graph.paper.open("BTCUSDT", 1, 1000.0, 100.0, 90.0, 120.0, "manual")
        graph.scanner.entryPricesFlow.value = mapOf("BTCUSDT" to 110.0)
        val opened = ArrayList<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PaperList(graph) { opened.add(it) } }
        val screen = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }
        var text = screen.screen()
        val equity = computeStats(graph.paper.account.value, mapOf("BTCUSDT" to 110.0)).equity
        assertTrue(text, text.contains("\"Paper trading\"") && text.contains("\"$" + NumberFormats.formatFixed(2, equity) + "\""))
        assertTrue(text, text.contains("\"Open positions (1)\"") && text.contains("#paperPos_1") && text.contains("\"History (0)\""))

        // the auto paper-trade switch writes the setting
        screen.click("autoPaper")
        assertTrue(graph.scanner.settingsFlow.value.autoPaper)
        assertTrue(screen.screen().contains("#autoPaper [Switch] on"))

        // a position opens its pro chart; Close moves it to the history at the live price
        screen.click("LONG BTC $1000.00")
        assertEquals(listOf("BTCUSDT"), opened)
        screen.click("paperClose_1")
        val account = graph.paper.account.value
        assertTrue(account.open.isEmpty())
        assertEquals(110.0, account.history.single().exit, 0.0)
        text = screen.screen()
        assertTrue(text, text.contains("\"Open positions (0)\"") && text.contains("No open trades") && text.contains("\"History (1)\""))
        screen.scroll("paperList", 2000f)
        text = screen.screen()
        assertTrue(text, text.contains("+$97.90"))
        screen.scroll("paperList", -2000f)

        // Reset asks for a start balance; picking one starts a fresh account and closes the dialog
        screen.click("paperReset")
        text = screen.screen()
        assertTrue(text, text.contains("\"Reset paper account?\"") && listOf("1000", "10000", "100000").all { text.contains("#paperStart_$it") })
        screen.click("paperStart_1000")
        assertEquals(PaperAccount(1000.0, 1000.0), graph.paper.account.value)
        text = screen.screen()
        assertFalse(text, text.contains("Reset paper account?"))
        assertTrue(text, text.contains("\"$1000.00\"") && text.contains("\"History (0)\""))
    }
}
