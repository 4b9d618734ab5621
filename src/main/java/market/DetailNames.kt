/*
 * The graph, the scanner and a scanned coin under the member names the coin detail screen reads:
 * the scanner as viewModel, the footer's model as footerState, the scan state, chart candles and
 * chart symbol flows as marketState, liveCandles and liveSymbol, and of a coin its up
 * probability (confidence), its patterns as chart marks (forecast), its futures data and the
 * ticker's last price.
 */
package market

import app.market2.Ticker
import app.quant.Deriv
import app.quant.Pattern
import viewmodel.AppViewModelHolder

val AppViewModelHolder.viewModel: MarketViewModel get() = scanner
val AppViewModelHolder.footerState: Any get() = footerModel

val MarketViewModel.marketState get() = scanStateFlow
val MarketViewModel.liveCandles get() = selectedDetailFlow
val MarketViewModel.liveSymbol get() = selectedSymbolFlow

/** What the levels are worked out from: the settings' trade plan (its stop and target distances). */
val app.market2.Settings.source get() = plan

val CoinAnalysis.confidence: Double? get() = upP

/** The patterns of the last closed candle as chart marks (hits = its direction), and the final score as bias. */
class Forecast(val marks: List<ForecastMark>, val bias: Double)
class ForecastMark(val hits: Int, val label: String)

val CoinAnalysis.forecast: Forecast
    get() = Forecast(patterns.matches.map { (it as Pattern).let { p -> ForecastMark(p.dir, p.name) } }, finalScore)

/** The coin's futures market data; snapshot is null for a coin without a futures market. */
class Futures(val snapshot: Deriv?)

val CoinAnalysis.futures: Futures get() = Futures(derivatives)

/** The last price of a ticker that may be missing (0 then). */
val Ticker?.lastPrice: Double get() = this?.lastPrice ?: 0.0
