/*
 * Summary from computeStats; win rate, best and worst stay null until a trade closes.
 */
package app.market2

data class PaperStats(
    val equity: Double,
    val openPnl: Double,
    val realized: Double,
    val closed: Int,
    val wins: Int,
    val losses: Int,
    val winRate: Double?,
    val profitFactor: Double?,
    val best: Double?,
    val worst: Double?,
    val returnPct: Double
)
