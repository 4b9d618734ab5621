/*
 * Fetches candles for one symbol while holding a shared semaphore permit, merges them into the
 * stored history and derives indicators, plus a plan and edge report once at least 300 candles
 * exist. It publishes everything into the coin state under the scanner's mutex. It then records
 * the latest close, feeds the paper trader and may launch a throttled syncScan run.
 */
package app.candles

import app.market2.LogLevel
import app.quant.EdgeStats
import app.trading.TradingSignals
import app.util.CommonUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class CandleFetchJob(
    private val scheduler: Semaphore,
    private val store: MarketScanner,
    private val symbol: String,
    private val interval: String,
    private val generation: Int,
    private val config: Timeframe,
    private val activeCount: AtomicInteger,
    private val lastRun: AtomicLong,
    private val forceFlag: Boolean,
) {
    suspend fun run() {
        scheduler.acquire()
        try {
            // Only the snapshot read holds the mutex, so the network fetch below runs without the
            // lock and other jobs are not blocked.
            val existingCandles = store.stateMutex.withLock {
                store.coinStates[symbol]?.candles ?: emptyList()
            }
            // With enough history only the most recent candles are fetched
            val latest = if (existingCandles.size >= 300) {
                store.api.fetchKlines(symbol, interval, 60)
            } else {
                store.api.fetchKlinesPaged(symbol, interval, 2000, System.currentTimeMillis())
            }
            // A newer scan has started; drop this result
            if (generation != store.scanGeneration) return
            // The merged history is capped at 2000 items, the same size the paged fetch requests.
            val merged = CandleMerge.mergeRecentItems(existingCandles, latest, 2000)
            val indicators = CommonUtils.computeMomentumStats(merged)
            val backtest = if (merged.size >= 300) {
                TradingSignals.computeMarketPlan(merged, config.horizon, store.settingsFlow.value.plan)
            } else {
                null
            }
            val edgeReport = if (backtest == null) {
                null
            } else {
                EdgeStats.runEdgeChecks(merged, backtest, config.horizon, store.settingsFlow.value.plan)
            }

            store.stateMutex.withLock {
                val state = store.coinStates.getOrPut(symbol) { CoinBuilder(symbol) }
                state.candles = merged
                state.indicators = indicators
                state.backtest = backtest
                state.edge = edgeReport
                // ready is set only on a first load, when fewer than 2000 candles came back; later
                // runs leave it unchanged.
                if (existingCandles.isEmpty()) {
                    state.ready = latest.size < 2000
                }
            }
            // An empty merged list makes last() throw, which the generic handler below logs as a
            // failure.
            val latestPrice = merged.last().close
            store.entryPrices[symbol] = latestPrice
            val paperTrader = store.paperTrader
            paperTrader?.settleCandles(
                symbol,
                merged.takeLast(200),
                config.candleMs,
            )

            activeCount.incrementAndGet()

            val now = store.clock()

            val previousRun = lastRun.get()
            if (forceFlag && now - previousRun >= 700L) {
                // compareAndSet lets only one of several jobs that read the same stamp launch
                // syncScan; for example, a stamp of 1000 and a clock of 1800 give a gap of 800,
                // which passes.
                if (lastRun.compareAndSet(previousRun, now)) {
                    store.scope.launch { store.syncScan() }
                }
            }
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown so it propagates instead of being logged.
            throw throwable
        } catch (throwable: Exception) {
            store.log.append(LogLevel.ERR, "$symbol candles failed: ${throwable.message}")
        } finally {
            // The permit is released on every path, including the early return for a stale
            // generation.
            scheduler.release()
        }
    }
}
