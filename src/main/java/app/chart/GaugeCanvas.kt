/*
 * Paints a centre-zero gauge into a draw scope in three layers. First the full-size rounded track,
 * then a rounded fill anchored at the horizontal midpoint, then a thin vertical marker at the
 * midpoint. The marker is drawn last so it lies over the fill. All positions come from the scope's
 * packed size, with width in the high 32 bits and height in the low 32 bits.
 */
package app.chart

import app.theme.Colors

// Draws the centre-zero gauge: a rounded track, and a fill growing left from the midpoint for negative ratios or
// right for positive ones, clamped to -1..1.
class GaugeCanvas(
    val ratio: Double,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as compose.graphics.DrawScopeOps
        val background = Colors.trackBackground
        val cornerDp = 4f
        // The same value is packed as both the x and the y corner radius.
        val corner = scope.dpToPx(cornerDp)
        compose.graphics.DrawScopeOps.drawRoundRectDefaulted(
            scope,
            background,
            0L,
            0L,
            (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL),
            null,
            246,
        )

        val midX = Float.fromBits((scope.packedSize() shr 32).toInt()) / 2
        // With width 200, midX is 100. A ratio of 0.35 fills 35 px to the right. A ratio of -2.0
        // is clamped to -1, giving -100 and filling the whole left half.
        val fillWidth = (ratio.coerceIn(-1.0, 1.0) * midX).toFloat()
        // A ratio of exactly 0.0 takes the positive colour and draws a fill of zero width.
        val fillColour = if (ratio >= 0.0) Colors.positive else Colors.negative
        if (fillWidth >= 0f) {
            val topLeft = (midX.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
            val height = Float.fromBits((scope.packedSize() and 0xffffffffL).toInt())
            val size = (fillWidth.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
            val radius = scope.dpToPx(cornerDp)
            compose.graphics.DrawScopeOps.drawRoundRectDefaulted(
                scope,
                fillColour,
                topLeft,
                size,
                (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
                null,
                240,
            )
        } else {
            // The rectangle is given a positive width by starting it at midX + fillWidth; with
            // midX 100 and fillWidth -40 it spans x 60 to 100.
            val topLeft =
                ((midX + fillWidth).toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
            val height = Float.fromBits((scope.packedSize() and 0xffffffffL).toInt())
            val size = ((-fillWidth).toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
            val radius = scope.dpToPx(cornerDp)
            compose.graphics.DrawScopeOps.drawRoundRectDefaulted(
                scope,
                fillColour,
                topLeft,
                size,
                (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL),
                null,
                240,
            )
        }

        // Centre marker: a vertical line through the midpoint, reaching 2px beyond the top and bottom.
        val markerStart = (midX.toRawBits().toLong() shl 32) or ((-2.0f).toRawBits().toLong() and 0xffffffffL)
        // For a height of 12 the marker runs from y -2 to y 14.
        val markerEndY = Float.fromBits((scope.packedSize() and 0xffffffffL).toInt()) + 2.0f
        compose.graphics.DrawScopeOps.drawLineDefaulted(
            scope,
            Colors.muted,
            markerStart,
            (midX.toRawBits().toLong() shl 32) or (markerEndY.toRawBits().toLong() and 0xffffffffL),
            1.0f,
            null,
            496,
        )
        return Unit
    }
}
