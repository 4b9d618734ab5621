/*
 * Once a minute, reloads data for the selected symbol and runs a non-forced scan, provided a
 * symbol is selected, alerts are enabled and no scan is running.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PeriodicRetryLoop(private val trader2: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(60_000)
            val selected = trader2.selectedSymbolFlow.value
            if (selected != null && trader2.shouldAlert() && !trader2.scanStateFlow.value.scanning) {
                trader2.loadSymbolData(selected)
                trader2.runScanLocked(fullCoins = false)
            }
        }
    }
}
