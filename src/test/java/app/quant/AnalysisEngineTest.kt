/*
 * Tests the per-coin analysis chain on synthetic candles. A seeded log-price random walk feeds
 * indicators, the market-plan backtest, the edge checks, factor scoring and the final decision, in
 * the same order each time. The tests assert on the decision's direction and its no-signal reason.
 * Further tests pin the 300-candle minimum for edge checks, the mixture model's ordering of states
 * by mean, and the priority order in which the validation gates veto.
 */
package app.quant

import app.candles.CoinFlag
import app.trading.TradingSignals
import app.util.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random
import kotlin.math.exp

class AnalysisEngineTest {

    /** Candles whose log price moves by [drift] per candle plus noise of size [noise]. */
    private fun series(count: Int, drift: Double, noise: Double, seed: Long = 7): List<Candle> {
        // A fixed seed makes every series repeat exactly, so the asserted directions and reasons
        // stay stable from run to run.
        val rnd = Random(seed)
        var price = 100.0
        return (0 until count).map { i ->
            val open = price
            // Each close is the previous price times exp(drift + noise·z). With drift 0.003 and
            // noise 0.004, the log price rises about 0.3% per candle on average.
            price *= exp(drift + noise * rnd.nextGaussian())
            // The wick scales with noise, so a series with noise 0 has high and low equal to the
            // body's ends and no range at all.
            val wick = noise * 100 * rnd.nextDouble()
            val volume = 1000.0 + 200 * rnd.nextDouble()
            // The last candle field gets this share of volume: 55% in an uptrend and 50%
            // otherwise, so buying leans with the drift.
            val buys = if (drift > 0) 0.55 else 0.5
            Candle(i * 60_000L, open, maxOf(open, price) + wick, minOf(open, price) - wick, price, volume, volume * price, volume * buys)
        }
    }

    /** The scan's chain for one coin: indicators, backtest, edge checks, factors, decision. */
    private fun call(candles: List<Candle>, htf: Double?, flags: List<CoinFlag> = emptyList()): Decision {
        val ind = CommonUtils.computeMomentumStats(candles)
        // The 12 and Plan.BALANCED here must match the arguments given to runEdgeChecks on the
        // next line, which re-examines this same backtest.
        val bt = TradingSignals.computeMarketPlan(candles, 12, Plan.BALANCED)
        val edge = EdgeStats.runEdgeChecks(candles, bt, 12, Plan.BALANCED)
        val factors = SignalEngine.factors(ind, SignalEngine.detectPatterns(candles), null, null,
            TradeFlow(0.0, 0.0, 0), LiquidationFlow(0.0, 0.0, 0), null, null, 0.0, 0.0)
        val score = SignalEngine.score(factors, SignalEngine.weights(SignalEngine.regime(ind), factors.hasFutures))
        return SignalEngine.decide(score, factors, bt, htf, flags, 50, edge, FlowEdge(null, null), ScanMode.CLASSIC)
    }

    @Test
    fun uptrendLeansBullishAndFlatMarketHasNoDirection() {
        val up = series(600, 0.003, 0.004)
        // With no higher-timeframe value, the direction is withheld even though score and upP lean
        // up.
        val unchecked = call(up, null)
        assertTrue(unchecked.score > 0 && unchecked.upP > 0.5)
        assertNull(unchecked.direction)
        assertEquals("higher timeframe not checked yet", unchecked.noSignalReason)
        // A higher-timeframe value of 0.5 lets the same up-leaning series through as UP.
        val confirmed = call(up, 0.5)
        assertEquals("UP", confirmed.direction)
        assertTrue(confirmed.backtest!!.winRate >= 50)
        assertTrue(call(up, 0.5, listOf(CoinFlag.PUMP)).noSignalReason == "risky coin: big 24h pump")

        // With zero drift and zero noise, every candle is the same flat 100. That gives no
        // direction, and an empty reason rather than a veto message.
        val flat = call(series(600, 0.0, 0.0), 0.5)
        assertNull(flat.direction)
        assertEquals("", flat.noSignalReason)
    }

    @Test
    fun edgeChecksNeed300Candles() {
        val short = series(299, 0.003, 0.004)
        assertNull(EdgeStats.runEdgeChecks(short, TradingSignals.computeMarketPlan(short, 12, Plan.BALANCED), 12, Plan.BALANCED))
        val long = series(300, 0.003, 0.004)
        val edge = EdgeStats.runEdgeChecks(long, TradingSignals.computeMarketPlan(long, 12, Plan.BALANCED), 12, Plan.BALANCED)!!
        assertEquals(1, edge.dir)
        // The break-even win rate is 100/3 ≈ 33.33%, the figure the win-rate gate below prints as
        // "break-even 33%".
        assertEquals(100.0 / 3, edge.breakEven, 1e-9)
        // The three HMM state probabilities must sum to 1.
        assertEquals(1.0, edge.hmmBull + edge.hmmSide + edge.hmmBear, 1e-9)
    }

    @Test
    fun mixtureModelOrdersStatesByMean() {
        val rnd = Random(3)
        // three regimes in a block order that is not the order of their means
        val rets = (0 until 90).map { t -> listOf(0.0, 0.02, -0.02)[t / 30] + 0.002 * rnd.nextGaussian() }
        val model = MixtureModel.fitMixtureModel(rets)
        assertTrue(model.means[0] < model.means[1] && model.means[1] < model.means[2])
        assertEquals(-0.02, model.means[0], 0.003)
        assertEquals(0.02, model.means[2], 0.003)
        // The series ends in the −0.02 block, so the current regime puts over 90% on state 0, the
        // lowest mean.
        val now = EdgeStats.regimeNow(model, rets)
        assertTrue(now[0] > 0.9)
    }

    @Test
    fun eachGateVetoesWithItsReasonInPriorityOrder() {
        val all = ValidationGate.values().toSet()
        val decision = Decision("UP", "", 0.4, 0.6, 50, 4, 5, null, false)
        // Passes every gate: 40 trades, high Wilson bound, deflated Sharpe 0.9, low bearish HMM,
        // Hurst 0.6, meta probability 0.7.
        val good = Edge(1, 40, 30, 75.0, 60.0, 33.3, 0.5, 0.9, 0.6, 0.7, 0.1, 0.2, 0.01, 0.01, 0.7, true, 50.0, 60.0, 10, 5.0)
        fun why(edge: Edge, ofi: Double? = null) = SetupFilter.applyGates(decision, edge, FlowEdge(ofi, null), all).noSignalReason
        assertEquals("UP", SetupFilter.applyGates(decision, good, FlowEdge(0.1, 0.3), all).direction)
        // an edge that fails every gate: mending them one by one in priority order, each next gate speaks
        var edge = good.copy(n = 10, wilsonLower = 30.0, dsr = 0.4, hmmBear = 0.72, hurst = 0.4, metaProb = 0.3)
        val steps = listOf<Pair<String, (Edge) -> Edge>>(
            "backtest too small (10 trades, need 25)" to { it.copy(n = 40) },
            "win rate not proven (worst case 30% < break-even 33%)" to { it.copy(wilsonLower = 60.0) },
            "deflated Sharpe 0.40 (edge may be luck)" to { it.copy(dsr = 0.9) },
            "HMM regime is bearish (72%)" to { it.copy(hmmBear = 0.1) },
            "Hurst 0.40: choppy, mean-reverting market" to { it.copy(hurst = 0.6) },
            "meta-model rejects this setup (30%)" to { it.copy(metaProb = 0.7) },
        )
        // Each pass checks that the highest-priority failing gate speaks, then mends that field so
        // the next gate's reason surfaces.
        for ((reason, mend) in steps) {
            assertEquals(reason, why(edge, -0.5))
            edge = mend(edge)
        }
        // Once every edge gate passes, an OFI of −0.5 against an UP call vetoes. The minus sign is
        // U+2212.
        assertEquals("order flow is selling (OFI \u22120.50)", why(edge, -0.5))
        // The CLASSIC gate set lets a 10-trade edge pass with no flow edge at all.
        assertEquals("UP", SetupFilter.applyGates(decision, good.copy(n = 10), null, SignalEngine.gatesFor(ScanMode.CLASSIC)).direction)
        // The STANDARD gate set lets a deflated Sharpe of 0.1 pass.
        assertEquals("UP", SetupFilter.applyGates(decision, good.copy(dsr = 0.1), null, SignalEngine.gatesFor(ScanMode.STANDARD)).direction)
    }
}
