/*
 * The Paper tab's jobs through the real graph against the stand-in market server: the tab's close
 * and reset actions on the paper trader, the account on a new graph, and the auto paper-trade
 * switch (GraphToggle) opening a position sized by the plan's risk for each new signal.
 */
package app.paper

import androidx.compose.runtime.mutableStateOf
import app.GraphTest
import app.market2.PaperAccount
import app.market2.Settings
import app.market2.TradeResult
import app.market2.riskSize
import app.quant.ScanMode
import app.screens.GraphToggle
import app.trading2.DoubleReportAction
import app.trading2.WebRequestAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaperTabTest : GraphTest() {
    @Test
    fun closingAPositionMovesItToTheHistoryWithItsPnl() {
        val graph = graph()
        val opened = graph.paper.n("BTCUSDT", 1, 1000.0, 100.0, 90.0, 120.0, "manual") as TradeResult.Ok
        val position = opened.account.open.single()
        DoubleReportAction(110.0, graph, position).invoke()
        val account = graph.paper.p.value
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
        graph.paper.n("ETHUSDT", -1, 500.0, 100.0, null, null, "manual")
        val dialog = mutableStateOf<Any?>(true)
        WebRequestAction(graph, 1000.0, dialog).invoke()
        assertEquals(PaperAccount(1000.0, 1000.0), graph.paper.p.value)
        assertEquals(false, dialog.value)
    }

    @Test
    fun theAccountSurvivesANewGraph() {
        val graph = graph()
        graph.paper.n("SOLUSDT", 1, 250.0, 20.0, 18.0, null, "manual")
        graph.paper.f(21.0, graph.paper.p.value.open.single().id)
        graph.paper.n("BTCUSDT", -1, 300.0, 100.0, null, 90.0, "manual")
        assertEquals(graph.paper.p.value, graph().paper.p.value)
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
        val open = graph.paper.p.value.open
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
}
