/*
 * The layout pieces of the text field's inner row: boundedModifier clips to the bounds (compose-ui's
 * clipToBounds) and simpleLayout is compose-foundation's SimpleLayout, called in its compiled form.
 */
package app.feed.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

fun boundedModifier(modifier: Modifier): Modifier = modifier.clipToBounds()

fun simpleLayout(modifier: Modifier, content: Any, composer: Composer, changed: Int) {
    Class.forName("androidx.compose.foundation.text.selection.SimpleLayoutKt")
        .getMethod("SimpleLayout", Modifier::class.java, Function2::class.java, Composer::class.java, Int::class.java, Int::class.java)
        .invoke(null, modifier, content, composer, changed, 0)
}
