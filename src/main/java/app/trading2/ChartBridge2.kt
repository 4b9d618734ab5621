/*
 * Supplies a DisposableEffect body that selects the symbol's chart in the view model until
 * disposal, and a callback that saves drawings under a per-symbol preference key.
 */
package app.trading2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import viewmodel.AppViewModelHolder

/** Bridge handlers: the chart registers its coin with the view model while shown,
 * and drawings persist per coin. */

internal fun ChartSymbolEffect(viewModelHolder: AppViewModelHolder, symbol: String): DisposableEffectScope.() -> DisposableEffectResult =
    {
        viewModelHolder.scanner.selectChart(symbol)
        onDispose { viewModelHolder.scanner.closeChart() }
    }

/**
 * An empty JSON array clears the key instead of storing it.
 */
internal fun DrawingStore(viewModelHolder: AppViewModelHolder, symbol: String): (String) -> Unit =
    { json -> viewModelHolder.prefs.putString("draw.$symbol", if (json == "[]") null else json) }
