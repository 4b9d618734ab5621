/*
 * The edge checks of one coin (Edge), for the side its technical score points to: the backtest
 * trades of that side (count, Wilson 90% worst-case win rate, break-even, Sharpe and deflated
 * Sharpe of R), the Hurst exponent, the 3-state HMM regime of the last return, GARCH(1,1) against
 * sample volatility, the logistic meta-model on the trades, and half Kelly. Below 300 candles
 * there is no result.
 */
package app.quant

import kotlin.math.E
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

object EdgeStats {
    const val MIN_CANDLES = 300
    const val META_MIN_TRADES = 30
    private const val Z90 = 1.6448536269514722

    @JvmStatic
    fun runEdgeChecks(candles: List<Candle>, backtest: BacktestResult, horizon: Int, plan: Plan): Edge? {
        if (candles.size < MIN_CANDLES) return null
        val series = IndicatorSeries(candles)
        val last = candles.size - 1
        val tech = SignalEngine.technicalScore(series.at(last), SignalEngine.detectPatterns(candles).score)
        val dir = if (tech >= 0) 1 else -1
        @Suppress("UNCHECKED_CAST")
        val trades = (backtest.trades as List<Trade>).filter { it.dir == dir }
        val n = trades.size
        val wins = trades.count { it.win }
        val rs = trades.map { it.r }
        val sharpe = if (n < 2) 0.0 else Statistics.mean(rs) / Statistics.orDefault(Statistics.stdDev(rs), 1.0)
        val wilson = wilsonLower(wins, n) * 100
        val rets = (last - MIN_CANDLES + 2..last).map { ln(candles[it].close / candles[it - 1].close) }
        val hmm = regimeNow(MixtureModel.fitMixtureModel(rets), rets)
        val sample = Statistics.stdDev(rets)
        val meta = metaModel(series, trades, dir * tech)
        val b = plan.targetAtr / plan.stopAtr
        val p = wilson / 100
        return Edge(
            dir, n, wins, if (n > 0) 100.0 * wins / n else 0.0, wilson,
            plan.stopAtr / (plan.targetAtr + plan.stopAtr) * 100, sharpe,
            deflatedSharpe(rs, 2 * Plan.values().size), hurst(rets), hmm[2], hmm[0], hmm[1],
            garchSigma(rets, horizon), sample, meta.prob, meta.useful, meta.oosBase, meta.oosTaken, meta.oosTakenN,
            (p - (1 - p) / b) / 2 * 100,
        )
    }

    /** Wilson score lower bound of the win rate at 90% (one-sided z 1.645), 0 without trades. */
    private fun wilsonLower(wins: Int, n: Int): Double {
        if (n == 0) return 0.0
        val p = wins.toDouble() / n
        val z2 = Z90 * Z90
        return (p + z2 / (2 * n) - Z90 * sqrt(p * (1 - p) / n + z2 / (4.0 * n * n))) / (1 + z2 / n)
    }

    /**
     * Probability that the per-trade Sharpe of [rs] beats the best Sharpe expected from [trials]
     * tries of pure luck, corrected for skew and fat tails (deflated Sharpe ratio).
     */
    private fun deflatedSharpe(rs: List<Double>, trials: Int): Double {
        val n = rs.size
        if (n < 3) return 0.0
        val m = Statistics.mean(rs)
        val sd = Statistics.stdDev(rs)
        if (sd <= 0) return if (m > 0) 1.0 else 0.0
        val sr = m / sd
        val skew = rs.sumOf { ((it - m) / sd).pow(3) } / n
        val kurt = rs.sumOf { ((it - m) / sd).pow(4) } / n
        val gamma = 0.5772156649
        val sr0 = sqrt(1.0 / (n - 1)) * ((1 - gamma) * inverseNormal(1 - 1.0 / trials) + gamma * inverseNormal(1 - 1 / (trials * E)))
        val denom = sqrt(max(1e-12, 1 - skew * sr + (kurt - 1) / 4 * sr * sr))
        return normalCdf((sr - sr0) * sqrt(n - 1.0) / denom)
    }

    /** Rescaled-range Hurst exponent: slope of log(R/S) over windows of 8 to 128 returns. */
    private fun hurst(rets: List<Double>): Double {
        val xs = ArrayList<Double>()
        val ys = ArrayList<Double>()
        var w = 8
        while (w <= rets.size / 2) {
            var sum = 0.0
            var count = 0
            for (chunk in rets.chunked(w).filter { it.size == w }) {
                val m = chunk.average()
                var acc = 0.0
                var hi = 0.0
                var lo = 0.0
                for (x in chunk) {
                    acc += x - m
                    hi = max(hi, acc)
                    lo = minOf(lo, acc)
                }
                val s = sqrt(chunk.sumOf { (it - m) * (it - m) } / w)
                if (s > 0) { sum += (hi - lo) / s; count++ }
            }
            if (count > 0) { xs.add(ln(w.toDouble())); ys.add(ln(sum / count)) }
            w *= 2
        }
        if (xs.size < 2) return 0.5
        val mx = xs.average()
        val my = ys.average()
        return xs.indices.sumOf { (xs[it] - mx) * (ys[it] - my) } / xs.sumOf { (it - mx) * (it - mx) }
    }

    /** Filtered state probabilities at the last return (bear, side, bull: states by mean). */
    internal fun regimeNow(model: HmmModel, rets: List<Double>): DoubleArray {
        var alpha = DoubleArray(3) { model.startProbs[it] * model.emissionProbability(it, rets[0]) }
        for (t in rets.indices) {
            if (t > 0) {
                val prev = alpha
                alpha = DoubleArray(3) { k -> (0 until 3).sumOf { j -> prev[j] * model.transitions[j][k] } * model.emissionProbability(k, rets[t]) }
            }
            val s = alpha.sum()
            for (k in 0 until 3) alpha[k] = if (s > 0) alpha[k] / s else 1.0 / 3
        }
        return alpha
    }

    /**
     * GARCH(1,1) volatility over the next [horizon] candles: alpha and beta by a grid search of the
     * likelihood with the long-run variance fixed to the sample's, then the forecasts averaged.
     */
    private fun garchSigma(rets: List<Double>, horizon: Int): Double {
        val m = rets.average()
        val e = rets.map { it - m }
        val v = max(e.sumOf { it * it } / e.size, 1e-18)
        var best = Double.NEGATIVE_INFINITY
        var next = v
        var persistence = 0.0
        for (a in 1..10) for (b in 0..9) {
            val alpha = a * 0.02
            val beta = 0.6 + b * 0.04
            if (alpha + beta >= 0.995) continue
            val omega = v * (1 - alpha - beta)
            var h = v
            var ll = 0.0
            for (x in e) {
                ll -= ln(h) + x * x / h
                h = omega + alpha * x * x + beta * h
            }
            if (ll > best) { best = ll; next = h; persistence = alpha + beta }
        }
        val steps = max(1, horizon)
        return sqrt((0 until steps).sumOf { v + persistence.pow(it) * (next - v) } / steps)
    }

    private class Meta(val prob: Double?, val useful: Boolean, val oosBase: Double?, val oosTaken: Double?, val oosTakenN: Int)

    /**
     * Logistic meta-model of "does this trade win" from the entry's strength, volatility, RSI and
     * ADX: fitted on the first 70% of the trades and judged on the rest (useful when the trades it
     * takes win more often than all of them), then refitted on all to rate the current setup.
     */
    private fun metaModel(series: IndicatorSeries, trades: List<Trade>, strength: Double): Meta {
        if (trades.size < META_MIN_TRADES) return Meta(null, false, null, null, 0)
        fun features(i: Int, dir: Int, sc: Double): DoubleArray {
            val ind = series.at(i)
            return doubleArrayOf(sc, ind.atr / ind.lastClose * 100, dir * (ind.rsi - 50) / 50, ind.adx / 50)
        }
        val x = ArrayList(trades.map { features(it.i, it.dir, abs(it.sc)) })
        val y = ArrayList(trades.map { it.win })
        val cut = (trades.size * 0.7).toInt()
        val model = Statistics.fitLogistic(ArrayList(x.subList(0, cut)), ArrayList(y.subList(0, cut)))
        val test = (cut until trades.size)
        val taken = test.filter { model.predict(x[it]) >= 0.5 }
        val base = 100.0 * test.count { y[it] } / test.count()
        val takenRate = if (taken.isEmpty()) null else 100.0 * taken.count { y[it] } / taken.size
        val full = Statistics.fitLogistic(x, y)
        val now = features(series.candles.size - 1, trades.first().dir, abs(strength))
        return Meta(full.predict(now), takenRate != null && taken.size >= 5 && takenRate > base, base, takenRate, taken.size)
    }

    /** Standard normal distribution function (Abramowitz-Stegun 7.1.26 for erf). */
    private fun normalCdf(x: Double): Double {
        val z = abs(x) / sqrt(2.0)
        val t = 1 / (1 + 0.3275911 * z)
        val erf = 1 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * exp(-z * z)
        return if (x >= 0) (1 + erf) / 2 else (1 - erf) / 2
    }

    private fun inverseNormal(p: Double): Double {
        var lo = -10.0
        var hi = 10.0
        repeat(100) {
            val mid = (lo + hi) / 2
            if (normalCdf(mid) < p) lo = mid else hi = mid
        }
        return (lo + hi) / 2
    }
}
