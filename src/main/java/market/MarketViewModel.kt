/*
 * The scanner, its scan state and a scanned coin under the names the coin detail screen imports.
 */
package market

typealias MarketViewModel = app.candles.MarketScanner
typealias MarketState = app.candles.ScanState
typealias CoinAnalysis = app.candles.CoinView
