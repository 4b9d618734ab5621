/*
 * The scanner under the name the pro chart screen casts its view model to.
 */
package app.candles

typealias AppState = MarketScanner
