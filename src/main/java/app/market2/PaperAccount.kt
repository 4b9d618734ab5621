/*
 * Immutable account state; nextId numbers the next opened position.
 */
package app.market2

data class PaperAccount(
    val start: Double = 10000.0,
    val cash: Double = 10000.0,
    val open: List<PaperPosition> = emptyList(),
    val history: List<PaperTrade> = emptyList(),
    val nextId: Long = 1
)
