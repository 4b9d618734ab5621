/*
 * AndroidView under the compiled form's R8 name (a_2.a), handing on to compose-ui's view interop.
 */
package androidx.compose.ui.viewinterop

import N.emit
import N.o_2
import android.content.Context
import android.view.View
import androidx.compose.ui.Modifier

object a_2 {
    /** AndroidView(factory, modifier, onRelease) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(factory: Any, modifier: Modifier?, onRelease: Any?, unused: Any?, composer: o_2, changed: Int) = composer.emit {
        AndroidView(
            factory = factory as (Context) -> View,
            modifier = modifier ?: Modifier,
            onRelease = (onRelease as ((View) -> Unit)?) ?: {},
        )
    }
}
