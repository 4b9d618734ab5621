/*
 * The Signals screen's clock: every second it moves the held time to the wall clock, so the
 * "Next scan Ns" countdown counts down.
 */
package app.trading2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ClockTicker(private val now: compose.runtime.LongStateAdapter, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(1_000)
            now.longValue = System.currentTimeMillis()
        }
    }
}
