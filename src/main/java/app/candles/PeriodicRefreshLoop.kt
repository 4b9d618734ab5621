/*
 * Checks every three seconds and requests a non-forced scan once the trader's clock reaches
 * nextScanAt.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PeriodicRefreshLoop(private val trader: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(3_000)
            // Both flags are read again on every tick, so turning either one off takes effect
            // within three seconds.
            if (!(trader.shouldAlert() && trader.settingsFlow.value.autoScan)) continue
            val now = trader.clock()
            if (now >= trader.scanStateFlow.value.nextScanAt) {
                trader.requestScan(force = false)
            }
        }
    }
}
