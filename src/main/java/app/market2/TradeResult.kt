/*
 * The outcome of a paper order: Ok with the updated account and the new position, or Err with the
 * message the UI shows.
 */
package app.market2

sealed class TradeResult {
    data class Ok(val account: PaperAccount, val position: PaperPosition) : TradeResult()
    data class Err(val message: String) : TradeResult()
}
