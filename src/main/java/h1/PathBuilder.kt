/*
 * The vector PathBuilder under the compiled form's R8 name (h1.d_2): each command appends the
 * real ui-graphics PathNode to the live node list m_3.
 */
package h1

import androidx.compose.ui.graphics.vector.PathNode

class d_2(tag: Int) {
    @JvmField
    val m_3 = ArrayList<PathNode>()

    fun t(x: Float, y: Float) = m_3.add(PathNode.MoveTo(x, y))
    fun r(x: Float, y: Float) = m_3.add(PathNode.LineTo(x, y))
    fun s(dx: Float, dy: Float) = m_3.add(PathNode.RelativeLineTo(dx, dy))
    fun o(dx: Float) = m_3.add(PathNode.RelativeHorizontalTo(dx))
    fun F(dy: Float) = m_3.add(PathNode.RelativeVerticalTo(dy))
    fun k(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = m_3.add(PathNode.CurveTo(x1, y1, x2, y2, x3, y3))
    fun l(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        m_3.add(PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3))
    fun w(x1: Float, y1: Float, x2: Float, y2: Float) = m_3.add(PathNode.ReflectiveCurveTo(x1, y1, x2, y2))
    fun x(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = m_3.add(PathNode.RelativeReflectiveCurveTo(dx1, dy1, dx2, dy2))
    fun h() = m_3.add(PathNode.Close)
}
