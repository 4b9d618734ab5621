/*
 * actionContent: compose-foundation's ContextMenuArea (content with a context menu that the state opens),
 * called in its compiled form with every argument given.
 */
package app.feed.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

fun actionContent(
    state: Any,
    onDismiss: Function0<*>,
    menuBuilder: Function1<*, *>,
    modifier: Modifier,
    enabled: Boolean,
    onOpenGesture: Function0<*>,
    content: Any,
    composer: Composer,
    changed: Int,
) {
    val area = Class.forName("androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt").methods.single { it.name == "ContextMenuArea" }
    area.invoke(null, state, onDismiss, menuBuilder, modifier, enabled, onOpenGesture, content, composer, changed, 0)
}
