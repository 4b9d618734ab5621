/*
 * Runs CandleStoreJob for every symbol at the same time in the caller's scope. It returns the
 * results in the same order as symbols once all of them finish.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

internal class QuoteFetcher(
    private val symbols: ArrayList<String>,
    private val fetcher: Semaphore,
    private val trader: MarketScanner,
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        symbols.map { symbol ->
            scope.async { CandleStoreJob(fetcher, trader, symbol).run() }
        }.awaitAll()
}
