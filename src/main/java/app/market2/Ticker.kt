/*
 * One symbol's 24-hour ticker: last price, change in percent, range, base and quote volume.
 */
package app.market2

data class Ticker(
    val symbol: String,
    val lastPrice: Double,
    val changePct: Double,
    val high: Double,
    val low: Double,
    val volume: Double,
    val quoteVolume: Double,
)
