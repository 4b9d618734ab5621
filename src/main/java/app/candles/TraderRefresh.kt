/*
 * Wraps a single scanMarket call on the trader and passes the force flag through.
 */
package app.candles

internal class TraderRefresh(private val trader: MarketScanner, private val force: Boolean) {
    suspend operator fun invoke() {
        with(trader) { scanMarket(force) }
    }
}
