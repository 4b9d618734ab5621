/*
 * Makes a single fetchCpi call on the trader each time it is invoked.
 */
package app.candles

private class ReloadStateJob(private val trader: MarketScanner) {
    suspend operator fun invoke() {
        with(trader) { fetchCpi() }
    }
}
