/*
 * Every fifteen seconds, runs a non-forced scan directly when alerts are enabled, no scan is in
 * progress and the symbol list is not empty.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PeriodicCheckLoop(private val trader: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(15_000)
            if (trader.shouldAlert() &&
                !trader.scanStateFlow.value.scanning &&
                trader.symbols.isNotEmpty()
            ) {
                trader.runScanLocked(fullCoins = false)
            }
        }
    }
}
