/*
 * Lazy-list members under the compiled form's R8 names: LazyListScope.item (w.f_2.a) and
 * LazyItemScope's animateItem (w.c_2.a), handing on to foundation's lazy list.
 */
package w

import V.scopedSlot
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

object f_2 {
    /** item(key, content) */
    @JvmStatic
    fun a(scope: LazyListScope, key: Any?, content: Any) = scope.item(key = key, content = scopedSlot<LazyItemScope>(content))
}

object c_2 {
    /** Modifier.animateItem() of the item in [scope] */
    @JvmStatic
    fun a(scope: LazyItemScope, modifier: Modifier): Modifier = with(scope) { modifier.animateItem() }
}
