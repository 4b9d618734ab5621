/*
 * Calls fetchCpi every six hours until the scope is cancelled. The first call waits a full six
 * hours.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class SixHourSaveLoop(private val trader: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(60 * 60_000L * 6)
            trader.fetchCpi()
        }
    }
}
