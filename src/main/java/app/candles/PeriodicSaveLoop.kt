/*
 * Calls fetchFearGreed every ten minutes until the scope is cancelled. The first call comes only
 * after the first full wait.
 */
package app.candles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PeriodicSaveLoop(private val trader: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(10 * 60_000L)
            trader.fetchFearGreed()
        }
    }
}
