/*
 * The vector PathBuilder of the compiled form: each command appends the real ui-graphics
 * PathNode to the live node list.
 */
package compose.graphics

import androidx.compose.ui.graphics.vector.PathNode

/**
 * Collects vector path commands as ui-graphics PathNode objects in call order; relative commands
 * are stored as relative nodes, not converted to absolute points.
 */
class PathBuilder(tag: Int) {
    /**
     * Callers read this live list itself, and any later command still appends to that same list.
     */
    @JvmField
    val nodes = ArrayList<PathNode>()

    /**
     * Each command returns ArrayList.add's result, which for an ArrayList is always true.
     */
    fun moveTo(x: Float, y: Float) = nodes.add(PathNode.MoveTo(x, y))
    fun lineTo(x: Float, y: Float) = nodes.add(PathNode.LineTo(x, y))
    fun lineToRelative(dx: Float, dy: Float) = nodes.add(PathNode.RelativeLineTo(dx, dy))
    fun horizontalLineToRelative(dx: Float) = nodes.add(PathNode.RelativeHorizontalTo(dx))
    fun verticalLineToRelative(dy: Float) = nodes.add(PathNode.RelativeVerticalTo(dy))
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = nodes.add(PathNode.CurveTo(x1, y1, x2, y2, x3, y3))
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        nodes.add(PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3))
    /**
     * The first control point is the reflection of the previous curve's second control point, so
     * only the second control point and the end point are passed.
     */
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) = nodes.add(PathNode.ReflectiveCurveTo(x1, y1, x2, y2))
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = nodes.add(PathNode.RelativeReflectiveCurveTo(dx1, dy1, dx2, dy2))
    fun close() = nodes.add(PathNode.Close)
}
