/*
 * Starts one CandleFetchJob per symbol concurrently in the given scope. All jobs share one
 * semaphore, counter and timestamp, so the semaphore's permits bound how many fetches run at once.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class CandleFetchAllJob(
    private val symbols: List<String>,
    private val scheduler: Semaphore,
    private val store: MarketScanner,
    private val interval: String,
    private val generation: Int,
    private val config: Timeframe,
    private val activeCount: AtomicInteger,
    private val lastRun: AtomicLong,
    private val forceFlag: Boolean,
) {
    suspend fun run(scope: CoroutineScope): List<Unit> {
        val jobs = symbols.map { symbol ->
            scope.async {
                CandleFetchJob(
                    scheduler, store, symbol, interval, generation, config, activeCount, lastRun, forceFlag
                ).run()
            }
        }
        // Suspends until every job finishes, returning one Unit per symbol.
        return jobs.awaitAll()
    }
}
