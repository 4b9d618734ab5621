/*
 * simpleLayout: compose-foundation's SimpleLayout (the text field's inner row), called in its compiled form.
 */
package app.feed.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

fun simpleLayout(modifier: Modifier, content: Any, composer: Composer, changed: Int) {
    Class.forName("androidx.compose.foundation.text.selection.SimpleLayoutKt")
        .getMethod("SimpleLayout", Modifier::class.java, Function2::class.java, Composer::class.java, Int::class.java, Int::class.java)
        .invoke(null, modifier, content, composer, changed, 0)
}
