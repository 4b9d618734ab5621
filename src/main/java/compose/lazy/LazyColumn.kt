/*
 * LazyColumn for compiled-form callers (LazyColumns), handing on to foundation's lazy list, and
 * the cached Filled.Share vector with stdlib's compareValues, which the compiled form keeps in
 * one class (ShareIconCache).
 */
package compose.lazy

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.erased
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

object ShareIconCache {
    @JvmField
    var shareIcon: ImageVector? = null

    /** the merged stdlib member: compareValues, as the comparators call it */
    @JvmStatic
    fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int = kotlin.comparisons.compareValues(a, b)
}

object LazyColumns {
    /** LazyColumn(modifier, state, contentPadding, verticalArrangement, ..., content) */
    @JvmStatic
    fun lazyColumn(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Any?, flingBehavior: Any?, userScrollEnabled: Boolean, overscroll: Any?, content: Any,
        composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        LazyColumn(
            modifier ?: Modifier,
            contentPadding = contentPadding ?: PaddingValues(0.dp),
            verticalArrangement = verticalArrangement ?: Arrangement.Top,
            content = { erased<(Any?) -> Any?>(content).invoke(compose.lazy.ListScope.of(this)) },
        )
    }
}
