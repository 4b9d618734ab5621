/*
 * Ends the pull-to-refresh spinner: a second after the flag is raised it waits for the scanner to
 * finish scanning, then lowers the flag (StateResetSuspend does the same when a scan it saw ends).
 */
package app.trading2

import androidx.compose.runtime.MutableState
import app.candles.MarketScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import viewmodel.AppViewModelHolder

class DelayedFlagReset(
    private val ui: AppViewModelHolder,
    private val refreshing: MutableState<Any?>,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (refreshing.value != true) return
        delay(1_000)
        (ui.scanner as MarketScanner).scanStateFlow.first { !it.scanning }
        refreshing.value = false
    }
}
