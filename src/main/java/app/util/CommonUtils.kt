/*
 * The app's indicator engine entry point (also called as F4.IndicatorEngine.compute): the
 * indicator readings at the last candle of a list.
 */
package app.util

import app.quant.Candle
import app.quant.IndicatorResult
import app.quant.IndicatorSeries

object CommonUtils {
    /** Indicators at the last of [candles] (the list must not be empty). */
    @JvmStatic
    fun computeMomentumStats(candles: List<Candle>): IndicatorResult = IndicatorSeries(candles).at(candles.size - 1)
}
