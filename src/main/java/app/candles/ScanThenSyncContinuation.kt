/*
 * Recomputes edges first, then runs the locked scan over full coins.
 */
package app.candles

suspend fun MarketScanner.scanThenSync() {
                recomputeEdges()
                runScanLocked(fullCoins = true)
            }
