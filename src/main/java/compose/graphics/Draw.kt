/*
 * DrawScope calls of the compiled form: the scope (DrawScopeOps) with drawLine, drawPath and
 * drawRoundRect in their $default form, and Stroke, handing on to ui-graphics; colours, offsets
 * and sizes arrive packed in Longs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.graphics

import compose.material3.anyColor
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** Stroke(width, miter, cap, join, pathEffect); mask bits mark the defaulted parameters */
fun stroke(width: Float, miter: Float, cap: Int, join: Int, pathEffect: PathEffect?, mask: Int): Stroke = Stroke(
    width = width,
    miter = if (mask and 2 != 0) Stroke.DefaultMiter else miter,
    cap = if (mask and 4 != 0) Stroke.DefaultCap else when (cap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
    join = if (mask and 8 != 0) Stroke.DefaultJoin else when (join) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter },
    pathEffect = if (mask and 16 != 0) null else pathEffect,
)

private fun offset(value: Any): Offset = value as? Offset ?: Offset(value as Long)

private fun size(value: Any): Size = value as? Size ?: Size(value as Long)

/**
 * The DrawScope that compiled-form drawing receives: hands every call on to the runtime's scope it
 * wraps (hosts pass DrawScopeOps(this)), with packedSize() = size packed in a Long and dpToPx(dp) = dp in
 * pixels.
 */
class DrawScopeOps(@JvmField val real: DrawScope) : DrawScope by real {
    fun packedSize(): Long = size.packedValue

    fun dpToPx(dp: Float): Float = dp.dp.toPx()

    fun dpToPx(dp: Int): Float = dp.dp.toPx()

    companion object {
        /** drawLine(color, start, end, strokeWidth, pathEffect); mask bits 8 = strokeWidth, 32 = pathEffect defaulted */
        @JvmStatic
        fun drawLineDefaulted(scope: DrawScope, color: Any, start: Any, end: Any, strokeWidth: Float, pathEffect: PathEffect?, mask: Int) =
            scope.drawLine(
                anyColor(color), offset(start), offset(end), if (mask and 8 != 0) Stroke.HairlineWidth else strokeWidth,
                pathEffect = if (mask and 32 != 0) null else pathEffect,
            )

        /** drawPath(path, color, alpha, style); mask bits 4 = alpha, 8 = style defaulted */
        @JvmStatic
        fun drawPathDefaulted(scope: DrawScope, path: Any, color: Any, alpha: Float, style: DrawStyle?, mask: Int) = scope.drawPath(
            (path as? compose.graphics.PathOps)?.real ?: path as androidx.compose.ui.graphics.Path,
            anyColor(color), if (mask and 4 != 0) 1f else alpha, if (mask and 8 != 0) Fill else style ?: Fill,
        )

        /** drawRoundRect(color, topLeft, size, cornerRadius, style); mask bits 2 = topLeft, 4 = size, 8 = corner defaulted */
        @JvmStatic
        fun drawRoundRectDefaulted(scope: DrawScope, color: Any, topLeft: Any, size: Any, cornerRadius: Any, style: DrawStyle?, mask: Int) {
            val origin = if (mask and 2 != 0) Offset.Zero else offset(topLeft)
            scope.drawRoundRect(
                anyColor(color), origin,
                if (mask and 4 != 0) Size(scope.size.width - origin.x, scope.size.height - origin.y) else size(size),
                if (mask and 8 != 0) CornerRadius.Zero else cornerRadius as? CornerRadius ?: CornerRadius(cornerRadius as Long),
                style = style ?: Fill,
            )
        }
    }
}
