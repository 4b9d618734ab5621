/*
 * Lazy-list scopes as the compiled form receives them (R8 names w.f_2 = LazyListScope, with item
 * (f_2.a) and items (b); w.c_2 = LazyItemScope, with animateItem (c_2.a)): each wraps the runtime's
 * scope and hands every call on to it.
 */
package w

import compose.runtime.erased
import compose.runtime.scopedSlot
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

interface f_2 : LazyListScope {
    /** items(count, key, contentType, itemContent) */
    @Suppress("UNCHECKED_CAST")
    fun b(count: Int, key: Any?, contentType: Any?, content: Any) = items(
        count, key as ((Int) -> Any)?, (contentType as ((Int) -> Any?)?) ?: { null },
        erased<@Composable LazyItemScope.(Int) -> Unit>(compose.runtime.ComposableLambdaAdapter.of(content)),
    )

    companion object {
        /** item(key, content) */
        @JvmStatic
        fun a(scope: LazyListScope, key: Any?, content: Any) = scope.item(key = key, content = scopedSlot<LazyItemScope>(content))

        @JvmStatic
        fun of(scope: LazyListScope): f_2 = scope as? f_2 ?: object : f_2, LazyListScope by scope {}
    }
}

interface c_2 : LazyItemScope {
    companion object {
        /** Modifier.animateItem() of the item in [scope] */
        @JvmStatic
        fun a(scope: LazyItemScope, modifier: Modifier): Modifier = with(scope) { modifier.animateItem() }

        @JvmStatic
        fun of(scope: LazyItemScope): c_2 = scope as? c_2 ?: object : c_2, LazyItemScope by scope {}
    }
}
