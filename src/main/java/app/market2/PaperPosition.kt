/*
 * Open trade whose side is +1 or -1, so pnlAt signs profit; for example, short 2 from 100 at 90
 * gives 20.
 */
package app.market2

data class PaperPosition(
    @JvmField val id: Long,
    val symbol: String,
    val side: Int,            // +1 long, -1 short
    val usd: Double,
    val qty: Double,          // usd / entry
    val entry: Double,
    val sl: Double?,
    val tp: Double?,
    val openedAt: Long,
    val source: String,
    val feeOpen: Double
) {
    fun pnlAt(price: Double) = (price - entry) * side * qty
}
