/*
 * The coin detail's price chart: the closes of the candles as a line, then, to the right of the
 * last candle, the simulated paths of "Simulate 20 runs" as they are drawn in (the run counter is
 * the number of paths shown), the median target once the run is done, the band of the trade plan
 * from stop to target, and above it the timeframe, horizon and forecast mark labels.
 */
package chart

import N.emit
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quant.Candle
import app.theme.Tone

internal typealias SimulationOverlay = app.chart.SimDraw

/** The price band drawn across the chart. */
class LevelBand(val lower: Double, val upper: Double)

/** How many candles the chart shows. */
private const val SHOWN = 120

internal fun PriceChart(
    candles: List<Candle>, horizon: Int, horizonLabel: String, intraday: Boolean, overlay: SimulationOverlay?, band: LevelBand?,
    markLabel: String?, bullish: Boolean, unused: Any?, unusedHeight: Float, composer: N.o_2, changed: Int,
) = composer.emit {
    Column(Modifier.fillMaxWidth().background(Tone.card, RoundedCornerShape(12.dp)).padding(8.dp)) {
        val marks = listOfNotNull("Next $horizonLabel", markLabel?.let { "Pattern: $it" })
        Text(marks.joinToString(" · "), color = if (bullish) Tone.positive else Tone.negative, fontSize = 11.sp)
        Canvas(Modifier.fillMaxWidth().height(if (intraday) 220.dp else 200.dp).testTag("priceChart")) {
            if (candles.size < 2) return@Canvas
            val shown = candles.takeLast(SHOWN)
            val paths = overlay?.paths?.take(overlay.progress.toInt().coerceIn(0, overlay.paths.size)) ?: emptyList()
            var low = shown.minOf { it.low }
            var high = shown.maxOf { it.high }
            for (p in paths) for (v in p) { low = minOf(low, v); high = maxOf(high, v) }
            band?.let { low = minOf(low, it.lower); high = maxOf(high, it.upper) }
            if (high <= low) high = low + 1.0
            // the candles take the left part, the horizon's steps the rest
            val steps = shown.size - 1 + horizon
            val dx = size.width / steps
            fun y(v: Double) = ((high - v) / (high - low) * size.height).toFloat()
            band?.let {
                drawRect(Tone.accent.copy(alpha = 0.12f), Offset(0f, y(it.upper)), Size(size.width, y(it.lower) - y(it.upper)))
            }
            val line = Path()
            shown.forEachIndexed { i, c -> if (i == 0) line.moveTo(0f, y(c.close)) else line.lineTo(i * dx, y(c.close)) }
            drawPath(line, Tone.textPrimary, style = Stroke(1.5.dp.toPx()))
            val x0 = (shown.size - 1) * dx
            for (p in paths) {
                val path = Path()
                p.forEachIndexed { i, v -> if (i == 0) path.moveTo(x0, y(v)) else path.lineTo(x0 + i * dx, y(v)) }
                drawPath(path, (if (p.last() >= p.first()) Tone.positive else Tone.negative).copy(alpha = 0.6f), style = Stroke(1.dp.toPx()))
            }
            overlay?.median?.let {
                drawLine(
                    Tone.amber, Offset(x0, y(it)), Offset(size.width, y(it)), 1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f)),
                )
            }
        }
    }
}
