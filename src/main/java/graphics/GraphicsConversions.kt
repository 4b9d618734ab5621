/*
 * The Compose graphics conversions of chart.PaintHolder's Paint role (compose-ui-graphics' AndroidPaint):
 * a BlendMode code to the platform's BlendMode or PorterDuff mode, a packed Color to ARGB.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package graphics

import android.graphics.PorterDuff
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toAndroidBlendMode
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPorterDuffMode

object GraphicsConversions {
    @JvmStatic
    fun toBlendMode(mode: Int): android.graphics.BlendMode = BlendMode(mode).toAndroidBlendMode()

    @JvmStatic
    fun toPorterDuffMode(mode: Int): PorterDuff.Mode = BlendMode(mode).toPorterDuffMode()

    @JvmStatic
    fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()
}
