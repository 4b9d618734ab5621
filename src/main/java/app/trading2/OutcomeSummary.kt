/*
 * The result of "Simulate 20 runs": the 20 paths drawn on the chart, the share of the 1000
 * statistics paths that end up, their median and 20th/80th percentiles, and the start price.
 */
package app.trading2

import app.candles.CoinView
import app.candles.Timeframe
import app.quant.Candle

class OutcomeSummary(
    paths: List<DoubleArray>,
    @JvmField val upPercent: Double,
    @JvmField val median: Double,
    @JvmField val low20: Double,
    @JvmField val high80: Double,
    @JvmField val startPrice: Double,
) {
    @JvmField val paths = ArrayList(paths)
}

/** Runs OutcomeSimulationJob in the caller's context (BacktestRunJob calls it on Dispatchers.Default). */
fun runMarketSimulations(candles: List<Candle>, timeframe: Timeframe, coin: CoinView): OutcomeSummary =
    OutcomeSimulationJob(candles, coin, timeframe, null).invokeSuspend(Unit) as OutcomeSummary
