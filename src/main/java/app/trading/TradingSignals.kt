/*
 * The backtester: walks a coin's candles, scores every candle with the candle-only technical score
 * and, where it gives a direction, simulates a trade with the plan's ATR target and stop for at
 * most `horizon` candles, one trade at a time. A candle that touches both levels counts as the
 * stop, as in the paper trader. The trades are summed up overall and per side.
 */
package app.trading

import app.quant.BacktestResult
import app.quant.Candle
import app.quant.IndicatorSeries
import app.quant.Metrics
import app.quant.Plan
import app.quant.SignalEngine
import app.quant.Statistics
import app.quant.Trade
import kotlin.math.abs
import kotlin.math.min

object TradingSignals {
    /** Entries need a technical score at least this strong. */
    const val ENTRY_SCORE = 0.3

    /** First candle scored: the 200-candle EMA needs its history. */
    const val WARMUP = 200

    @JvmStatic
    fun computeMarketPlan(candles: List<Candle>, horizon: Int, plan: Plan): BacktestResult {
        val series = IndicatorSeries(candles)
        val trades = ArrayList<Trade>()
        // The last candle is still forming, so trades open and close on closed candles only.
        val last = candles.size - 2
        var i = WARMUP
        while (i < last) {
            val ind = series.at(i)
            val sc = SignalEngine.technicalScore(ind, SignalEngine.patternsAt(candles, i).score)
            if (abs(sc) < ENTRY_SCORE || ind.atr <= 0) {
                i++
                continue
            }
            val dir = if (sc > 0) 1 else -1
            val entry = candles[i].close
            val stop = entry - dir * plan.stopAtr * ind.atr
            val target = entry + dir * plan.targetAtr * ind.atr
            val end = min(last, i + horizon)
            var exit = end
            var how = "time"
            var r = 0.0
            for (j in i + 1..end) {
                val k = candles[j]
                val hitStop = if (dir > 0) k.low <= stop else k.high >= stop
                val hitTarget = if (dir > 0) k.high >= target else k.low <= target
                if (hitStop || hitTarget) {
                    exit = j
                    how = if (hitStop) "SL" else "TP"
                    r = if (hitStop) -1.0 else plan.targetAtr / plan.stopAtr
                    break
                }
            }
            if (how == "time") r = dir * (candles[end].close - entry) / (plan.stopAtr * ind.atr)
            if (end > i) trades.add(Trade(r > 0, r, how, dir, sc, candles[i].timestamp, i))
            i = exit + 1
        }
        var equity = 0.0
        var peak = 0.0
        var drawdown = 0.0
        for (t in trades) {
            equity += t.r
            peak = maxOf(peak, equity)
            drawdown = minOf(drawdown, equity - peak)
        }
        val rs = trades.map { it.r }
        val sharpe = if (rs.size < 2) 0.0 else Statistics.mean(rs) / Statistics.orDefault(Statistics.stdDev(rs), 1.0)
        return BacktestResult(
            trades, Metrics(sharpe, drawdown), SignalEngine.summarize(trades, false),
            SignalEngine.summarize(trades.filter { it.dir > 0 }, false),
            SignalEngine.summarize(trades.filter { it.dir < 0 }, false), equity,
        )
    }
}
