/*
 * Closed position with exit price, time, reason and PnL net of both fees.
 */
package app.market2

data class PaperTrade(
    val pos: PaperPosition,
    val exit: Double,
    val closedAt: Long,
    val reason: String,
    val pnl: Double
)
