/*
 * AndroidView under the compiled form's R8 name (a_2.a), handing on to compose-ui's view interop.
 */
package androidx.compose.ui.viewinterop

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import android.content.Context
import android.view.View
import androidx.compose.ui.Modifier

object a_2 {
    /** AndroidView(factory, modifier, onRelease) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(factory: Any, modifier: Modifier?, onRelease: Any?, unused: Any?, composer: ComposerAdapter, changed: Int) = composer.emit {
        AndroidView(
            factory = factory as (Context) -> View,
            modifier = modifier ?: Modifier,
            onRelease = (onRelease as ((View) -> Unit)?) ?: {},
        )
    }
}
