/*
 * ui-graphics calls of the compiled form: packed colour constants and copy (ColorValues),
 * RectangleShape (Shapes.rectangle) and the Shape type with its dash path effect (GraphicsShape),
 * SolidColor (solidColor) and Path (Paths.newPath), handing on to the real ui-graphics.
 */
package compose.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor

private fun packed(color: Color): Long = color.value.toLong()

interface GraphicsShape : Shape {
    companion object {
        /** PathEffect.dashPathEffect(intervals) */
        @JvmStatic
        fun dashPathEffect(intervals: FloatArray): PathEffect = PathEffect.dashPathEffect(intervals)
    }
}

object Shapes {
    @JvmField
    val rectangle: GraphicsShape = object : GraphicsShape, Shape by RectangleShape {}
}

object ColorValues {
    @JvmField
    val black: Long = packed(Color.Black)
    @JvmField
    val white: Long = packed(Color.White)
    @JvmField
    val transparent: Long = packed(Color.Transparent)
    @JvmField
    val unspecified: Long = packed(Color.Unspecified)

    /** color.copy(alpha = alpha), packed */
    @JvmStatic
    fun copy(alpha: Float, color: Any): Long = packed(compose.material3.anyColor(color).copy(alpha = alpha))
}

/** SolidColor(color) */
fun solidColor(color: Any): SolidColor = SolidColor(compose.material3.anyColor(color))

/** A Path handing on to a real one (DrawScopeOps.drawPathDefaulted draws its real path). */
class PathOps(@JvmField val real: Path) : Path by real

object Paths {
    @JvmStatic
    fun newPath(): PathOps = PathOps(Path())
}
