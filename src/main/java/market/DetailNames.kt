/*
 * What the coin detail screen reads of a scanned coin beyond its own members: its patterns as
 * chart marks (forecast), its futures data and the ticker's last price.
 */
package market

import app.candles.CoinView
import app.market2.Ticker
import app.quant.Deriv
import app.quant.Pattern

/** The patterns of the last closed candle as chart marks (hits = its direction), and the final score as bias. */
class Forecast(val marks: List<ForecastMark>, val bias: Double)
class ForecastMark(val hits: Int, val label: String)

val CoinView.forecast: Forecast
    get() = Forecast(patterns.matches.map { (it as Pattern).let { p -> ForecastMark(p.dir, p.name) } }, finalScore)

/** The coin's futures market data; snapshot is null for a coin without a futures market. */
class Futures(val snapshot: Deriv?)

val CoinView.futures: Futures get() = Futures(derivatives)

/** The last price of a ticker that may be missing (0 then). */
val Ticker?.lastPrice: Double get() = this?.lastPrice ?: 0.0
