/*
 * AndroidView of the compiled form (AndroidViews.androidView), handing on to compose-ui's view interop.
 */
package compose.ui

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import android.content.Context
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

object AndroidViews {
    /** AndroidView(factory, modifier, onRelease) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun androidView(factory: Any, modifier: Modifier?, onRelease: Any?, unused: Any?, composer: ComposerAdapter, changed: Int) = composer.emit {
        AndroidView(
            factory = factory as (Context) -> View,
            modifier = modifier ?: Modifier,
            onRelease = (onRelease as ((View) -> Unit)?) ?: {},
        )
    }
}
