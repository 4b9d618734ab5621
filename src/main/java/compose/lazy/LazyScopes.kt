/*
 * Lazy-list scopes as the compiled form receives them (ListScope = LazyListScope, with item and
 * items; ItemScope = LazyItemScope, with animateItem): each wraps the runtime's scope and hands
 * every call on to it.
 */
package compose.lazy

import compose.runtime.erased
import compose.runtime.scopedSlot
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

interface ListScope : LazyListScope {
    /** items(count, key, contentType, itemContent) */
    @Suppress("UNCHECKED_CAST")
    fun addItems(count: Int, key: Any?, contentType: Any?, content: Any) = items(
        count, key as ((Int) -> Any)?, (contentType as ((Int) -> Any?)?) ?: { null },
        erased<@Composable LazyItemScope.(Int) -> Unit>(compose.runtime.ComposableLambdaAdapter.of(content)),
    )

    companion object {
        /** item(key, content) */
        @JvmStatic
        fun addItem(scope: LazyListScope, key: Any?, content: Any) = scope.item(key = key, content = scopedSlot<LazyItemScope>(content))

        @JvmStatic
        fun of(scope: LazyListScope): ListScope = scope as? ListScope ?: object : ListScope, LazyListScope by scope {}
    }
}

interface ItemScope : LazyItemScope {
    companion object {
        /** Modifier.animateItem() of the item in [scope] */
        @JvmStatic
        fun animateItemModifier(scope: LazyItemScope, modifier: Modifier): Modifier = with(scope) { modifier.animateItem() }

        @JvmStatic
        fun of(scope: LazyItemScope): ItemScope = scope as? ItemScope ?: object : ItemScope, LazyItemScope by scope {}
    }
}
