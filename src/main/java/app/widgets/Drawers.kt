/*
 * The app's Canvas drawings in ComposeHelpers: IndicatorDrawer fills the lower [level] part (0..1) of
 * WeightedSpacer's square in the accent colour over the track; ScoreBarDrawer draws ScoreBar's
 * centre-zero bar of a -1..1 score (positive to the right, negative to the left).
 */
package app.widgets

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.theme.Tone

class IndicatorDrawer(private val level: Float) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val filled = size.height * level.coerceIn(0f, 1f)
        drawRect(Tone.border)
        drawRect(Tone.accent, Offset(0f, size.height - filled), Size(size.width, filled))
    }
}

class ScoreBarDrawer(private val score: Double) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val mid = size.width / 2
        val fill = (score.coerceIn(-1.0, 1.0) * mid).toFloat()
        drawRoundRect(Tone.border, cornerRadius = CornerRadius(4.dp.toPx()))
        drawRect(
            if (score >= 0) Tone.positive else Tone.negative,
            Offset(if (fill >= 0) mid else mid + fill, 0f), Size(kotlin.math.abs(fill), size.height),
        )
    }
}
