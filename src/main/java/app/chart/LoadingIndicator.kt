/*
 * Draws a progress-driven icon scaled to the scope width, using one hundredth of the width as the
 * unit for every coordinate. This keeps the proportions the same at any size. A rounded tile is
 * drawn first. Then three bars are revealed from the bottom in turn. Last comes a chevron whose
 * alpha ramps up over the final 30% of progress.
 */
package app.chart

import app.theme.Colors

// Animated loading icon: three bars grow with [progress] (the third in the accent colour), and past 0.7 a chevron
// above them fades in.
class LoadingIndicator(
    val progress: Float,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as compose.graphics.DrawScopeOps
        val unit = Float.fromBits((scope.packedSize() shr 32).toInt()) / 100.0f
        val corner = 23 * unit
        compose.graphics.DrawScopeOps.drawRoundRectDefaulted(
            scope,
            Colors.tileBackground,
            0L,
            0L,
            (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL),
            null,
            246,
        )
        // Each bar: left x, top y and full height, in hundredths of the width.
        val frames = listOf(
            Triple(24.0f, 64.0f, 18.0f),
            Triple(43.5f, 50.0f, 32.0f),
            Triple(63.0f, 34.0f, 48.0f),
        )
        frames.forEachIndexed { index, frame ->
            val left = frame.first
            val top = frame.second
            val height = frame.third
            // Progress is scaled by 1.6, and each bar starts 0.25 later than the one before. At
            // progress 0.5 the bars show 0.8, 0.55 and 0.3 of their heights. Bar 2 is full once
            // progress reaches 0.9375.
            val reveal = (progress * 1.6f - index * 0.25f).coerceIn(0.0f, 1.0f) * height
            // Pushing the top down by the hidden part keeps each bar's bottom fixed at top +
            // height, so the bar grows upward.
            val renderedTop = height - reveal + top
            val colour = if (index == 2) Colors.accent else compose.graphics.ColorValues.white
            val topLeft = ((left * unit).toRawBits().toLong() shl 32) or
                ((renderedTop * unit).toRawBits().toLong() and 0xffffffffL)
            val size = ((13 * unit).toRawBits().toLong() shl 32) or
                ((reveal * unit).toRawBits().toLong() and 0xffffffffL)
            val barRadius = 3 * unit
            compose.graphics.DrawScopeOps.drawRoundRectDefaulted(
                scope,
                colour,
                topLeft,
                size,
                (barRadius.toRawBits().toLong() shl 32) or (barRadius.toRawBits().toLong() and 0xffffffffL),
                null,
                240,
            )
        }
        // A progress of 0.85 gives alpha 0.5. At or below 0.7 the alpha is 0 and the chevron is
        // not drawn at all.
        val chevronAlpha = ((progress - 0.7f) / 0.3f).coerceIn(0.0f, 1.0f)
        if (chevronAlpha > 0.0f) {
            val chevron = compose.graphics.Paths.newPath()
            val baseY = 26 * unit
            chevron.moveTo(61 * unit, baseY)
            chevron.lineTo(unit * 69.5f, 17.5f * unit)
            chevron.lineTo(78 * unit, baseY)
            compose.graphics.DrawScopeOps.drawPathDefaulted(
                scope,
                chevron,
                compose.graphics.ColorValues.copy(chevronAlpha, Colors.accent),
                0.0f,
                compose.graphics.stroke(5 * unit, 0.0f, 1, 1, null, 18),
                52,
            )
        }
        return Unit
    }
}
