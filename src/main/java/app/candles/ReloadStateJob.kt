/*
 * Makes a single fetchCpi call on the trader each time it is invoked.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope

internal class ReloadStateJob(private val trader: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(trader) { fetchCpi() }
    }
}
