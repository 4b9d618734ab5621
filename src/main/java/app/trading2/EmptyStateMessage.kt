/*
 * Chooses the one message shown when the coin list is empty. The checks run in order: no coins and
 * no error means loading, no coins with an error means no data. With coins present, an active
 * search flag gives the filter message naming the mode label and minimum accuracy; otherwise it
 * reports no match.
 */
package app.trading2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.candles.ScanState
import app.market2.Settings

/**
 * List item that tells the user why no coin is shown: still loading,
 * no data, no coin passing the filter, or no coin matching the search.
 */
class EmptyStateMessage(
    private val marketState: MutableState<ScanState>,
    private val searchActiveState: MutableState<Boolean>,
    private val backtestState: MutableState<Settings>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Emptiness is tested before the search flag, so a loading or failed scan never shows a
        // filter message.
        val m = if (marketState.value.coins.isEmpty() && marketState.value.error == null) "Loading the market and backtesting every coin…"
        else if (marketState.value.coins.isEmpty()) "No data yet. Pull down to try again."
        else if (searchActiveState.value)
            "No coin passes the ${backtestState.value.mode.label} filter at " + "${backtestState.value.minAccuracy}%+ right now. Each card shows what is missing. For more signals, choose Standard or Classic in Settings."
        else "No coin matches your search."
        // The chosen text is rendered as a section header inside the lazy list item.
        SectionHeader(m)
    }
}
