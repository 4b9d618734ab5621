/*
 * Tests CoinIndicatorJob's risk figures and trade plan. Candles built from given log returns go
 * through the same indicator, regime, factor and score steps as a scan, and are wrapped in a
 * CoinView with a chosen direction. ALT's returns are 1.5 times BTC's plus small noise, so its
 * beta and correlation against BTC are known ahead of time. The job reads BTC from the ScanState
 * it is given.
 */
package app.trading2

import androidx.compose.runtime.mutableStateOf
import app.candles.CoinView
import app.candles.Macro
import app.candles.ScanState
import app.candles.StreamFlags
import app.candles.Timeframe
import app.market2.Settings
import app.quant.Candle
import app.quant.Decision
import app.quant.LiquidationFlow
import app.quant.Plan
import app.quant.SignalEngine
import app.quant.TradeFlow
import app.util.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random
import kotlin.math.exp

class CoinIndicatorJobTest {

    private fun candles(rets: List<Double>): List<Candle> {
        var price = 100.0
        return rets.mapIndexed { i, r ->
            val open = price
            price *= exp(r)
            // Candles are 15 minutes apart (900000 ms), with wicks 0.2% beyond the body, volume
            // 1000 and 500 as the last field.
            Candle(i * 900_000L, open, maxOf(open, price) * 1.002, minOf(open, price) * 0.998, price, 1000.0, 1000.0 * price, 500.0)
        }
    }

    private fun coin(symbol: String, candles: List<Candle>, dir: String?): CoinView {
        val ind = CommonUtils.computeMomentumStats(candles)
        val regime = SignalEngine.regime(ind)
        val pattern = SignalEngine.detectPatterns(candles)
        val flow = TradeFlow(0.0, 0.0, 0)
        val liq = LiquidationFlow(0.0, 0.0, 0)
        val factors = SignalEngine.factors(ind, pattern, null, null, flow, liq, null, null, 0.0, 0.0)
        val weights = SignalEngine.weights(regime, false)
        val score = SignalEngine.score(factors, weights)
        // The direction comes from the caller, not from the score.
        val decision = Decision(dir, "", score, SignalEngine.upProbability(score), 50, 4, 5, null, false)
        return CoinView(symbol, candles, ind, null, regime, weights, factors, score, 0.5, decision, pattern,
            null, null, null, null, null, flow, liq, null, null, ind.rollingVol, ArrayList(), false)
    }

    @Test
    fun riskFiguresAndPlanLevelsFollowTheCoinAndBtc() {
        val rnd = Random(11)
        val btcRets = List(400) { 0.004 * rnd.nextGaussian() }
        val btc = coin("BTCUSDT", candles(btcRets), null)
        // Scaling BTC's returns by 1.5 and adding noise of sd 0.001 should give a beta near 1.5
        // and a correlation above 0.95.
        val alt = coin("ALTUSDT", candles(btcRets.map { 1.5 * it + 0.001 * rnd.nextGaussian() }), "UP")
        // BTC is among the scan's coins, which the job needs to measure ALT's beta against it.
        val scan = ScanState(listOf(btc, alt), listOf("ALTUSDT"), false, true, 0L, 0L, null, Macro(), StreamFlags(false, false, false, false), 0, 0.0, 0.0, 0)
        val tf = Timeframe.TIMEFRAMES["15m"] as Timeframe
        val (risk, plan) = CoinIndicatorJob(alt, tf, mutableStateOf(scan), mutableStateOf(Settings(plan = Plan.BALANCED))).run()

        assertTrue(risk.var95 > 0 && risk.cvar95 >= risk.var95)
        assertEquals(1.5, risk.beta!!, 0.1)
        assertTrue(risk.correlation!! > 0.95)
        // Recomputes the expected grade letter from the volatility bands at 50, 80 and 120.
        val grade = when { risk.volatility < 50 -> "A"; risk.volatility < 80 -> "B"; risk.volatility < 120 -> "C"; else -> "D" }
        assertTrue(risk.grade.startsWith(grade))
        assertTrue(risk.maxDrawdown <= 0)
        val close = alt.candles.last().close
        val atr = alt.indicators.atr
        assertEquals("UP", plan.side)
        // The Balanced plan puts the stop 1.5 ATR below the close and the target 3 ATR above it,
        // so risk/reward is 3/1.5 = 2.
        assertEquals(close - 1.5 * atr, plan.stop, 1e-9)
        assertEquals(close + 3.0 * atr, plan.target, 1e-9)
        assertEquals(2.0, plan.riskReward, 1e-12)
        // BTC itself is measured against nothing, and without a direction its plan follows the score
        val (btcRisk, btcPlan) = CoinIndicatorJob(btc, tf, mutableStateOf(scan), mutableStateOf(Settings())).run()
        // BTC gets no beta.
        assertEquals(null, btcRisk.beta)
        // With no direction, the side follows the sign of finalScore, and a score of exactly 0
        // counts as UP.
        assertEquals(if (btc.finalScore >= 0) "UP" else "DOWN", btcPlan.side)
    }
}
