/*
 * foundation-layout modifier factories under the compiled form's R8 names: padding (c_2) and
 * fillMaxWidth, height, width and fillMaxSize (d_2), handing on to the real factories.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmStatic
    fun e(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    @JvmStatic
    fun f(modifier: Modifier, all: Number): Modifier = modifier.padding(all.toFloat().dp)

    @JvmStatic
    fun g(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal.toFloat().dp, vertical.toFloat().dp)

    /** padding(horizontal, vertical) with the defaulted sides (mask bits 1, 2) left at 0 */
    @JvmStatic
    fun h(modifier: Modifier, horizontal: Number, vertical: Number, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else horizontal.toFloat().dp,
        if (mask and 2 != 0) 0.dp else vertical.toFloat().dp,
    )

    /** padding(start, top, end, bottom) with the defaulted sides (mask bits 1, 2, 4, 8) left at 0 */
    @JvmStatic
    fun i(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else start.toFloat().dp,
        if (mask and 2 != 0) 0.dp else top.toFloat().dp,
        if (mask and 4 != 0) 0.dp else end.toFloat().dp,
        if (mask and 8 != 0) 0.dp else bottom.toFloat().dp,
    )
}

object d_2 {
    @JvmStatic
    fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun c(modifier: Modifier, height: Number): Modifier = modifier.height(height.toFloat().dp)

    @JvmField
    val c: FillElement = Modifier.fillMaxSize() as FillElement

    @JvmStatic
    fun k(modifier: Modifier, width: Number): Modifier = modifier.width(width.toFloat().dp)
}
