/*
 * Runs SymbolQuoteFetch for every symbol at the same time in the caller's scope. It returns the
 * results in the same order as symbols once all of them finish.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import w4.i_2

internal class QuoteFetcher(
    private val symbols: ArrayList<String>,
    private val fetcher: i_2,
    private val trader: MarketScanner,
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        symbols.map { symbol ->
            scope.async { SymbolQuoteFetch(fetcher, trader, symbol)(this) }
        }.awaitAll()
}
