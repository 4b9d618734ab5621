/*
 * The indicator engine: computes the running series (EMAs, Wilder ATR/ADX/RSI, MACD, CVD, OBV) of
 * a candle list once, then reads an IndicatorResult at any candle from them and the windows that
 * end there, so the backtester can score every candle without recomputing the history.
 */
package app.quant

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Builds every running series once in the constructor, in one pass over the candles. After that,
 * at(i) only reads them and scans short windows, so i must lie in 0 until candles.size.
 */
internal class IndicatorSeries(val candles: List<Candle>) {
    private val n = candles.size
    private val close = DoubleArray(n) { candles[it].close }
    private val ema20 = ema(20, close)
    private val ema50 = ema(50, close)
    private val ema200 = ema(200, close)
    private val macdHist: DoubleArray
    private val atr: DoubleArray
    private val plusDi = DoubleArray(n)
    private val minusDi = DoubleArray(n)
    private val adx: DoubleArray
    private val rsi = DoubleArray(n)
    private val cvd = DoubleArray(n)
    private val obv = DoubleArray(n)

    /**
     * MACD is EMA12 minus EMA26, and the histogram is MACD minus its own 9-period EMA.
     */
    init {
        val ema12 = ema(12, close)
        val ema26 = ema(26, close)
        val macd = DoubleArray(n) { ema12[it] - ema26[it] }
        val signal = ema(9, macd)
        macdHist = DoubleArray(n) { macd[it] - signal[it] }
        // These inputs are kept as Number lists because Statistics.wilderArr takes them in that
        // form.
        val tr = ArrayList<Number>(n)
        val plusDm = ArrayList<Number>(n)
        val minusDm = ArrayList<Number>(n)
        val gains = ArrayList<Number>(n)
        val losses = ArrayList<Number>(n)
        for (i in 0 until n) {
            val c = candles[i]
            // The first candle has no previous close, so its true range is just high minus low,
            // and all its moves count as zero.
            if (i == 0) {
                tr.add(c.high - c.low); plusDm.add(0.0); minusDm.add(0.0); gains.add(0.0); losses.add(0.0)
            } else {
                val p = candles[i - 1]
                // True range also covers gaps. With a previous close of 100, a high of 105 and a
                // low of 102, the result is max(3, 5, 2) = 5.
                tr.add(max(c.high - c.low, max(abs(c.high - p.close), abs(c.low - p.close))))
                val up = c.high - p.high
                val down = p.low - c.low
                // Only the larger of the up and down moves counts, and only when it is positive.
                // An up move of 2 with a down move of 3 gives +DM 0 and −DM 3.
                plusDm.add(if (up > down && up > 0) up else 0.0)
                minusDm.add(if (down > up && down > 0) down else 0.0)
                gains.add(max(0.0, c.close - p.close))
                losses.add(max(0.0, p.close - c.close))
            }
        }
        val atrW = Statistics.wilderArr(tr)
        val pW = Statistics.wilderArr(plusDm)
        val mW = Statistics.wilderArr(minusDm)
        val gW = Statistics.wilderArr(gains)
        val lW = Statistics.wilderArr(losses)
        atr = DoubleArray(n) { atrW[it].toDouble() }
        val dx = ArrayList<Number>(n)
        for (i in 0 until n) {
            val a = atr[i]
            // DI is the smoothed directional move as a percent of ATR. Zero ATR gives 0.
            plusDi[i] = if (a > 0) 100 * pW[i].toDouble() / a else 0.0
            minusDi[i] = if (a > 0) 100 * mW[i].toDouble() / a else 0.0
            val sum = plusDi[i] + minusDi[i]
            // DX is 100 × |+DI − −DI| / (+DI + −DI). For example, +DI 30 and −DI 10 give 50.
            dx.add(if (sum > 0) 100 * abs(plusDi[i] - minusDi[i]) / sum else 0.0)
            val g = gW[i].toDouble()
            val l = lW[i].toDouble()
            // With g 2 and l 1, RSI is 100 − 100/3 ≈ 66.7. No losses gives 100, and neither gains
            // nor losses gives 50.
            rsi[i] = if (l > 0) 100 - 100 / (1 + g / l) else if (g > 0) 100.0 else 50.0
            // Taker buys minus taker sells of the candle; OBV adds the whole volume by the close's move.
            val c = candles[i]
            // Taker buy minus taker sell, where taker sell is volume minus taker buy.
            val delta = 2 * c.takerBuyVolume - c.volume
            cvd[i] = (if (i > 0) cvd[i - 1] else 0.0) + delta
            val move = if (i > 0) Statistics.sign(c.close - close[i - 1]) else 0.0
            obv[i] = (if (i > 0) obv[i - 1] else 0.0) + move * c.volume
        }
        // ADX can only be smoothed after the loop, once every DX value exists.
        val adxW = Statistics.wilderArr(dx)
        adx = DoubleArray(n) { adxW[it].toDouble() }
    }

    /** The readings at candle [i], from the series and the windows that end at it. */
    fun at(i: Int): IndicatorResult {
        val price = close[i]
        // At i = 0 the return range is empty, so the mean and the volatility are both 0.
        val rets = returns(i, 100)
        val meanRet = if (rets.isEmpty()) 0.0 else Statistics.mean(rets)
        val vol = if (rets.size < 2) 0.0 else Statistics.stdDev(rets)
        val c10 = close[max(0, i - 10)]
        // A 2% move over 10 candles with a per-candle volatility of 0.01 gives 0.02 / (0.01 × √10)
        // ≈ 0.63. Near the start, c10 is simply the first close.
        val roc = if (vol > 0) (price / c10 - 1) / (vol * sqrt(10.0)) else 0.0
        val (mid, sd) = band(i)
        val z = if (sd > 0) (price - mid) / sd else 0.0
        val widths = ArrayList<Double>()
        // Width is 4σ divided by the 20-candle mean, so each at() call recomputes up to 100 bands
        // of 20 closes each.
        for (k in max(0, i - 99)..i) band(k).let { (m, s) -> if (m > 0) widths.add(4 * s / m) }
        val width = widths.lastOrNull() ?: 0.0
        // The current width counts itself, so the result lies in (0, 100]. If it is the smallest
        // of 100 widths, the result is 1.
        val widthPct = if (widths.isEmpty()) 0.0 else 100.0 * widths.count { it <= width } / widths.size
        var vol20 = 0.0
        var delta20 = 0.0
        var pv = 0.0
        var v100 = 0.0
        for (k in max(0, i - 19)..i) {
            vol20 += candles[k].volume
            delta20 += 2 * candles[k].takerBuyVolume - candles[k].volume
        }
        for (k in max(0, i - 99)..i) {
            val c = candles[k]
            pv += (c.high + c.low + c.close) / 3 * c.volume
            v100 += c.volume
        }
        // Dividing by the real window length keeps the average right for the first 19 candles.
        val avgVol = vol20 / min(20, i + 1)
        // Over closes of 100, 120 and 90, mdd is 90/120 − 1 = −0.25. It never goes above 0.
        var peak = close[max(0, i - 199)]
        var mdd = 0.0
        for (k in max(0, i - 199)..i) {
            peak = max(peak, close[k])
            mdd = min(mdd, close[k] / peak - 1)
        }
        return IndicatorResult(
            lastClose = price,
            ema20 = ema20[i], ema50 = ema50[i], ema200 = ema200[i],
            adx = adx[i], plusDi = plusDi[i], minusDi = minusDi[i],
            rsi = rsi[i], macdHistogram = macdHist[i], roc = roc,
            bollingerZ = z, bollingerWidthPercentile = widthPct,
            volumeDelta = if (vol20 > 0) delta20 / vol20 else 0.0,
            cvdSlope = if (avgVol > 0) slope(cvd, i) / avgVol else 0.0,
            obvSlope = if (avgVol > 0) slope(obv, i) / avgVol else 0.0,
            vwap = if (v100 > 0) pv / v100 else price,
            volumeSpike = ratio(meanVolume(i, 3), meanVolume(i, 20)),
            relativeVolume = ratio(meanVolume(i, 5), meanVolume(i, 100)),
            return24Candles = price / close[max(0, i - 24)] - 1,
            atr = atr[i], meanReturn = meanRet, rollingVol = vol, maxDrawdown = mdd,
        )
    }

    /** The simple returns of the last [count] candles up to [i]. */
    fun returns(i: Int, count: Int): List<Double> =
        (max(1, i - count + 1)..i).map { close[it] / close[it - 1] - 1 }

    /**
     * Mean and standard deviation of up to 20 closes. A single close gives an sd of 0.
     */
    private fun band(i: Int): Pair<Double, Double> {
        val w = (max(0, i - 19)..i).map { close[it] }
        return Pair(Statistics.mean(w), if (w.size < 2) 0.0 else Statistics.stdDev(w))
    }

    private fun meanVolume(i: Int, count: Int): Double =
        Statistics.mean((max(0, i - count + 1)..i).map { candles[it].volume })

    /** Least-squares slope of [s] over the 20 values that end at [i]. */
    private fun slope(s: DoubleArray, i: Int): Double {
        val from = max(0, i - 19)
        val m = i - from + 1
        // The x positions run from 0 to m − 1, centred on xm. For 20 values, xm is 9.5. The slope
        // is in series units per candle.
        if (m < 2) return 0.0
        val xm = (m - 1) / 2.0
        val ym = (from..i).sumOf { s[it] } / m
        var num = 0.0
        var den = 0.0
        for (k in from..i) {
            num += (k - from - xm) * (s[k] - ym)
            den += (k - from - xm) * (k - from - xm)
        }
        return num / den
    }

    /**
     * A zero or negative denominator gives 0 instead of dividing.
     */
    private fun ratio(a: Double, b: Double): Double = if (b > 0) a / b else 0.0

    /**
     * The values pass through a List<Number> because Statistics.emaArray takes that form, then
     * come back as doubles.
     */
    private fun ema(period: Int, values: DoubleArray): DoubleArray {
        val out = Statistics.emaArray(period, ArrayList<Number>(values.toList()))
        return DoubleArray(out.size) { out[it].toDouble() }
    }
}
