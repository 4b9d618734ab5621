/*
 * Loads one symbol's data and runs a non-forced scan, but only when coinStates holds no book for
 * that symbol. stateMutex is held only for that check.
 */
package app.candles

import kotlinx.coroutines.sync.withLock

internal class PositionExistenceCheck(private val trader: MarketScanner, private val symbolKey: String) {
            suspend operator fun invoke() {
                val hasTrackedPosition = trader.stateMutex.withLock {
                    trader.coinStates[symbolKey]?.book != null
                }
                if (hasTrackedPosition) return
                trader.loadSymbolData(symbolKey)
                trader.runScanLocked(fullCoins = false)
            }
        }
