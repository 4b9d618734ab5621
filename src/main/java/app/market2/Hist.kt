/*
 * Immutable record of one trade setup: symbol, direction, entry, take-profit and stop-loss prices,
 * status, and an optional exit price and time.
 */
package app.market2

data class Hist(
    val t: Long,
    val symbol: String,
    val dir: String,
    val acc: Int,
    val conv: Int,
    val entry: Double,
    val tp: Double,
    val sl: Double,
    val exp: Long,
    val iv: String,
    val plan: String,
    val status: String,
    val exitP: Double?,
    val exitT: Long?
)
