/*
 * Defaults mean "not yet fetched": ready is false, candles are empty, every result is null and the
 * timestamp is zero. Fields are vars, so they are overwritten in place as data arrives.
 */
package app.candles

import app.quant.BacktestResult
import app.quant.Candle
import app.quant.Deriv
import app.quant.Edge
import app.quant.IndicatorResult
import app.quant.OrderBookSnapshot

// mutable per-symbol working state, filled while a coin's data is fetched
internal class CoinBuilder(val symbol: String) {
    var ready = false
    var candles: List<Candle> = emptyList()
    var indicators: IndicatorResult? = null
    var backtest: BacktestResult? = null
    var book: OrderBookSnapshot? = null
    var htf: Double? = null
    var edge: Edge? = null
    var deriv: Deriv? = null
    var timestamp: Long = 0
}
