/*
 * Compose members of the R8-merged classes F4.d_2 (LazyColumn) and F4.l_2 (the cached
 * Filled.Share vector), handing on to foundation's lazy list; F4.l_2.m is stdlib's compareValues.
 */
package F4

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

object l_2 {
    @JvmField
    var a: ImageVector? = null

    /** the merged stdlib member: compareValues, as the comparators call it */
    @JvmStatic
    fun m(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)
}

object d_2 {
    /** LazyColumn(modifier, state, contentPadding, verticalArrangement, ..., content) */
    @JvmStatic
    fun c(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Any?, flingBehavior: Any?, userScrollEnabled: Boolean, overscroll: Any?, content: Any,
        composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        LazyColumn(
            modifier ?: Modifier,
            contentPadding = contentPadding ?: PaddingValues(0.dp),
            verticalArrangement = verticalArrangement ?: Arrangement.Top,
            content = { erased<(Any?) -> Any?>(content).invoke(w.f_2.of(this)) },
        )
    }
}
