/*
 * foundation modifier factories of the compiled form: background and clickable, handing on to
 * the real factories; a colour is a Color or a packed Long.
 */
package compose.foundation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

object FoundationModifiers {
    @JvmStatic
    fun background(modifier: Modifier, color: Any, shape: Shape): Modifier = modifier.background(compose.material3.anyColor(color), shape)

    /** clickable(onClick) with enabled, label and role at their defaults */
    @JvmStatic
    fun clickable(modifier: Modifier, unused: Any?, onClick: () -> Unit, mask: Int): Modifier = modifier.clickable(onClick = onClick)
}
