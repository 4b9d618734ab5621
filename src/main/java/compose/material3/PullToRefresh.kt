/*
 * material3 PullToRefreshBox for compiled-form callers, handing on to material3.
 */
package compose.material3

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.scopedSlot
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.ui.Modifier

/**
 * Static entry point for compiled-form callers. The whole call runs inside composer.emit, so
 * PullToRefreshBox composes on the real composer behind the adapter.
 */
object PullToRefresh {
    /**
     * PullToRefreshBox is marked with ExperimentalMaterial3Api, so the call needs this opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun pullToRefreshBox(
        isRefreshing: Boolean, onRefresh: Function0<*>, modifier: Modifier?, state: Any?, contentAlignment: Any?, indicator: Any?,
        content: Any, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        // A null modifier becomes the empty Modifier, and the Function0 is wrapped so its result
        // is dropped. Content is passed through scopedSlot typed with BoxScope, the receiver of
        // the box's content.
        PullToRefreshBox(isRefreshing, { onRefresh.invoke() }, modifier ?: Modifier, content = scopedSlot<BoxScope>(content))
    }
}
