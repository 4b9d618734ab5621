/*
 * foundation modifier factories under the compiled form's R8 names: background (a_2.b) and
 * clickable (a_2.e), handing on to the real factories; a colour is a Color or a packed Long.
 */
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

object a_2 {
    @JvmStatic
    fun b(modifier: Modifier, color: Any, shape: Shape): Modifier = modifier.background(compose.material3.anyColor(color), shape)

    /** clickable(onClick) with enabled, label and role at their defaults */
    @JvmStatic
    fun e(modifier: Modifier, unused: Any?, onClick: () -> Unit, mask: Int): Modifier = modifier.clickable(onClick = onClick)
}
