/*
 * Simulates 2000 price paths from the coin's last close, sigma, score and regime, and turns their
 * final returns into risk figures and a directional trade plan. run reads the coin view, the
 * timeframe and the current values of the scan and settings states. It keeps no state of its own,
 * so every call recomputes from scratch. The sorted final returns feed VaR, CVaR, the risk record
 * and the target price. Beta and correlation come from log returns paired with BTC's by candle
 * timestamp.
 */
package app.trading2

import androidx.compose.runtime.MutableState
import app.candles.CoinView
import app.candles.ScanState
import app.candles.Timeframe
import app.market2.Settings
import app.quant.LogisticModel
import app.quant.MonteCarlo
import app.quant.Risk
import app.quant.Statistics
import app.quant.TradePlan
import kotlin.math.sqrt

/**
 * Computes the risk metrics and the trade plan of one coin: Monte Carlo
 * returns for VaR and CVaR, beta and correlation against BTC, and the
 * entry, stop, take-profit and target prices.
 *
 * Returns a Pair of `(metrics, plan)`.
 */
class CoinIndicatorJob(
    private val coin: CoinView,
    private val config: Timeframe,
    private val marketState: MutableState<ScanState>,
    private val backtestState: MutableState<Settings>,
) {
    fun run(): Pair<Risk, TradePlan> {
        val candles = coin.candles
        val ind = coin.indicators
        val regime = coin.regime
        val score = coin.finalScore
        val sigma = coin.simVol
        val model = LogisticModel()
        val paths: List<DoubleArray> = MonteCarlo.simulatePaths(
            ind.lastClose, sigma, score, config.horizon, 2000,
            regime, model,
        )
        // Final return of every path, sorted ascending.
        val finalRet: List<Double> = ArrayList<Double>(paths.size).apply {
            // Simple return from the first point to the horizon point; a path going from 100 to
            // 104 gives 0.04.
            paths.forEach { p -> add(p[config.horizon] / p[0] - 1.0) }
        }.sorted()
        // The 5th-percentile return is negated and turned into a percent loss, so a percentile of
        // -0.07 gives VaR 7.0.
        val var95 = -Statistics.percentile(finalRet, 0.05) * 100.0
        // With 2000 paths this is the 100 worst returns; maxOf keeps at least one return for very
        // short lists.
        val cvarCount = maxOf(1, (finalRet.size * 0.05).toInt())
        // The list is sorted ascending, so the first cvarCount entries are the worst outcomes.
        val cvar = -Statistics.mean(finalRet.subList(0, cvarCount)) * 100.0
        // Annualised by the square root of periods per year; 365 periods give a factor of about
        // 19.1.
        val sharpe = sqrt(config.periodsPerYear) * (ind.meanReturn / sigma)
        val stdDev = sqrt(config.periodsPerYear) * sigma * 100.0
        // BTC itself gets no beta, and a scan without a BTCUSDT coin also leaves both values null.
        val btcCandles = if (coin.symbol != "BTCUSDT") {
            marketState.value.coins.find { it.symbol == "BTCUSDT" }?.candles
        } else {
            null
        }
        var beta2: Double?
        var corr: Double?
        if (btcCandles == null) {
            beta2 = null
            corr = null
        } else {
            val btcReturns = HashMap<Long, Double>()
            // Each log return is keyed by the timestamp of the later candle of the pair.
            for (k in 1 until btcCandles.size) btcReturns[btcCandles[k].timestamp] =
                kotlin.math.ln(btcCandles[k].close / btcCandles[k - 1].close)
            val btcSeries = ArrayList<Double>()
            val coinSeries = ArrayList<Double>()
            for (j in 1 until candles.size) {
                // Coin candles with no BTC return at the same timestamp are skipped, so both lists
                // stay equal in length and aligned by index.
                val b = btcReturns[candles[j].timestamp] ?: continue
                coinSeries.add(kotlin.math.ln(candles[j].close / candles[j - 1].close))
                btcSeries.add(b)
            }
            val btcTail = Statistics.sliceClamped(-200, btcSeries.size, btcSeries)
            val coinTail = Statistics.sliceClamped(-200, coinSeries.size, coinSeries)
            // At least 21 paired returns are required before beta and correlation are computed.
            if (btcTail.size > 20) {
                val mb = Statistics.mean(btcTail)
                val mc = Statistics.mean(coinTail)
                var num = 0.0
                var db = 0.0
                var dc = 0.0
                for (q in btcTail.indices) {
                    num += (btcTail[q] - mb) * (coinTail[q] - mc)
                    db += (btcTail[q] - mb) * (btcTail[q] - mb)
                    dc += (coinTail[q] - mc) * (coinTail[q] - mc)
                }
                // Beta is covariance over BTC variance, and correlation is covariance over the
                // root of both variances; the 1/n factors cancel.
                beta2 = num / db
                corr = num / sqrt(db * dc)
            } else {
                beta2 = null
                corr = null
            }
        }
        // The band follows annualised volatility in percent; 65 falls in B.
        val band = when {
            stdDev < 50 -> "A (low)"
            stdDev < 80 -> "B (moderate)"
            stdDev < 120 -> "C (high)"
            else -> "D (very high)"
        }
        val metrics = Risk(
            stdDev, var95, cvar, sharpe, beta2, corr, band,
            ind.maxDrawdown * 100.0, paths,
        )
        val returnOffset = candles.last().close
        // An explicit decision direction wins; otherwise the sign of the score decides, and a
        // score of 0 counts as UP.
        val dir = coin.decision.direction ?: if (coin.finalScore >= 0) "UP" else "DOWN"
        val backtest = backtestState.value.plan

        // d flips both distances, putting the stop below and the take-profit above the close for
        // UP, and the reverse for DOWN.
        val d = if (dir == "UP") 1 else -1
        val slDist = d * backtest.stopAtr
        // Close 100, stopAtr 2, ATR 1.5, UP: stop 97; with targetAtr 3, take-profit 104.5.
        val sl = returnOffset - slDist * ind.atr
        val tpDist = d * backtest.targetAtr
        val tp = returnOffset + tpDist * ind.atr
        // Target: 80th percentile of simulated returns going up, 20th going down.
        val qT = if (dir == "UP") 0.8 else 0.2
        // Nearest-rank index: with 2000 returns and 0.8, floor(1599.2 + 0.5) gives 1599.
        val q = kotlin.math.floor(qT * (finalRet.size - 1) + 0.5).toInt()
        // The index is clamped into the list's range.
        val tl = finalRet[kotlin.math.min(finalRet.size - 1, kotlin.math.max(0, q))]
        // The target price applies the chosen return to the last close; the last argument is
        // targetAtr divided by stopAtr.
        val plan = TradePlan(dir, returnOffset, sl, tp, returnOffset * (1 + tl), backtest.targetAtr / backtest.stopAtr)
        return Pair(metrics, plan)
    }
}
