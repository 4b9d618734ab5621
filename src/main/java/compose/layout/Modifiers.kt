/*
 * foundation-layout modifier factories of the compiled form: padding (Paddings) and
 * fillMaxWidth, height, width and fillMaxSize (Sizes), handing on to the real factories.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package compose.layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object Paddings {
    @JvmStatic
    fun padding(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    @JvmStatic
    fun all(modifier: Modifier, all: Number): Modifier = modifier.padding(all.toFloat().dp)

    @JvmStatic
    fun symmetric(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal.toFloat().dp, vertical.toFloat().dp)

    /** padding(horizontal, vertical) with the defaulted sides (mask bits 1, 2) left at 0 */
    @JvmStatic
    fun symmetricOrZero(modifier: Modifier, horizontal: Number, vertical: Number, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else horizontal.toFloat().dp,
        if (mask and 2 != 0) 0.dp else vertical.toFloat().dp,
    )

    /** padding(start, top, end, bottom) with the defaulted sides (mask bits 1, 2, 4, 8) left at 0 */
    @JvmStatic
    fun sidesOrZero(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else start.toFloat().dp,
        if (mask and 2 != 0) 0.dp else top.toFloat().dp,
        if (mask and 4 != 0) 0.dp else end.toFloat().dp,
        if (mask and 8 != 0) 0.dp else bottom.toFloat().dp,
    )
}

object Sizes {
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun height(modifier: Modifier, height: Number): Modifier = modifier.height(height.toFloat().dp)

    /** typed Modifier: FillElement is private to foundation-layout, so only its own package may name it at run time */
    @JvmField
    val fillMaxSize: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun width(modifier: Modifier, width: Number): Modifier = modifier.width(width.toFloat().dp)
}
