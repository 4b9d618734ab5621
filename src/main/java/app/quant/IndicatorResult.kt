/*
 * The indicator readings of one coin at one candle: trend (EMA 20/50/200, ADX, ±DI), momentum (RSI,
 * MACD histogram, ROC), Bollinger z and width, volume flow (delta, CVD, OBV, VWAP, spikes) and the
 * return and volatility figures. Made by CommonUtils.computeMomentumStats.
 */
package app.quant

data class IndicatorResult(
    @JvmField val lastClose: Double,
    @JvmField val ema20: Double,
    @JvmField val ema50: Double,
    @JvmField val ema200: Double,
    @JvmField val adx: Double,
    @JvmField val plusDi: Double,
    @JvmField val minusDi: Double,
    @JvmField val rsi: Double,
    @JvmField val macdHistogram: Double,
    /** 10-candle return divided by its expected size (per-candle volatility × √10). */
    @JvmField val roc: Double,
    @JvmField val bollingerZ: Double,
    /** Where the current 20-candle Bollinger width ranks among the last 100 widths, 0-100. */
    @JvmField val bollingerWidthPercentile: Double,
    /** (taker buy − taker sell) / volume over the last 20 candles, in [-1, 1]. */
    @JvmField val volumeDelta: Double,
    /** Slopes over the last 20 candles, per candle, in units of the average candle volume. */
    @JvmField val cvdSlope: Double,
    @JvmField val obvSlope: Double,
    @JvmField val vwap: Double,
    @JvmField val volumeSpike: Double,
    @JvmField val relativeVolume: Double,
    @JvmField val return24Candles: Double,
    @JvmField val atr: Double,
    /** Mean and standard deviation of the per-candle returns of the last 100 candles. */
    @JvmField val meanReturn: Double,
    @JvmField val rollingVol: Double,
    /** Deepest fall from a running peak over the last 200 closes, as a negative fraction. */
    @JvmField val maxDrawdown: Double,
)
