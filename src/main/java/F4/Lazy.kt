/*
 * LazyColumn under the compiled form's R8 name (F4.d_2.c), handing on to foundation's lazy list.
 */
package F4

import N.emit
import N.o_2
import V.erased
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object d_2 {
    /** LazyColumn(modifier, state, contentPadding, verticalArrangement, ..., content) */
    @JvmStatic
    fun c(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Any?, flingBehavior: Any?, userScrollEnabled: Boolean, overscroll: Any?, content: Any,
        composer: o_2, changed: Int,
    ) = composer.emit {
        LazyColumn(
            modifier ?: Modifier,
            contentPadding = contentPadding ?: PaddingValues(0.dp),
            verticalArrangement = verticalArrangement ?: Arrangement.Top,
            content = { erased<(Any?) -> Any?>(content).invoke(w.f_2.of(this)) },
        )
    }
}
