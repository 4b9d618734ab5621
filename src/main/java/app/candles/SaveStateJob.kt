/*
 * Makes a single fetchFearGreed call on the trader each time it is invoked.
 */
package app.candles

private class SaveStateJob(private val trader: MarketScanner) {
    suspend operator fun invoke() {
        with(trader) { fetchFearGreed() }
    }
}
