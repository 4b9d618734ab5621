/*
 * ui-graphics names of the compiled form (R8 package g0): packed colour constants and copy
 * (q_2), RectangleShape (m_2.a) and the Shape type with its dash path effect (E_2), SolidColor
 * (K_2) and Path (j_2.a, whose d/c are moveTo/lineTo), handing on to the real ui-graphics.
 */
package g0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor

private fun packed(color: Color): Long = color.value.toLong()

interface E_2 : Shape {
    companion object {
        /** PathEffect.dashPathEffect(intervals) */
        @JvmStatic
        fun a(intervals: FloatArray): PathEffect = PathEffect.dashPathEffect(intervals)
    }
}

object m_2 {
    @JvmField
    val a: E_2 = object : E_2, Shape by RectangleShape {}
}

object q_2 {
    @JvmField
    val b: Long = packed(Color.Black)
    @JvmField
    val c: Long = packed(Color.White)
    @JvmField
    val f: Long = packed(Color.Transparent)
    @JvmField
    val g: Long = packed(Color.Unspecified)

    /** color.copy(alpha = alpha), packed */
    @JvmStatic
    fun c(alpha: Float, color: Any): Long = packed(compose.material3.anyColor(color).copy(alpha = alpha))
}

/** SolidColor(color) */
fun K_2(color: Any): SolidColor = SolidColor(compose.material3.anyColor(color))

/** A Path whose d and c are moveTo and lineTo (compose.graphics.DrawScopeOps.drawPathDefaulted draws its real path). */
class PathOps(@JvmField val real: Path) : Path by real {
    fun d(x: Float, y: Float) = real.moveTo(x, y)

    fun c(x: Float, y: Float) = real.lineTo(x, y)
}

object j_2 {
    @JvmStatic
    fun a(): PathOps = PathOps(Path())
}
