/*
 * foundation modifier factories under the compiled form's R8 names: background (a_2.b) and
 * clickable (a_2.e), handing on to the real factories; colours arrive packed in a Long.
 */
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object a_2 {
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** clickable(onClick) with enabled, label and role at their defaults */
    @JvmStatic
    fun e(modifier: Modifier, unused: Any?, onClick: () -> Unit, mask: Int): Modifier = modifier.clickable(onClick = onClick)
}
