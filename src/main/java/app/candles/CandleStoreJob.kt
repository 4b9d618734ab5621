/*
 * Runs MarketScanner.loadSymbolData for one symbol while holding a semaphore permit, released even
 * if loading throws.
 */
package app.candles

import kotlinx.coroutines.sync.Semaphore

class CandleStoreJob(
    private val scheduler: Semaphore,
    private val owner: MarketScanner,
    private val symbol: String,
) {
    suspend fun run() {
        scheduler.acquire()
        try {
            owner.loadSymbolData(symbol)
        } finally {
            scheduler.release()
        }
    }
}
