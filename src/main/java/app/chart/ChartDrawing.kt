/*
 * What ChartContent draws on the coin detail's chart: drawLabel (a text centred on, or starting
 * at, a point) and drawCandles (the candles as open/high/low/close arrays, the band of the
 * style, the simulated paths drawn in so far to the right of the last candle, the median target
 * once the run is done, the horizon and mark labels and, while touched, a cross at the point).
 */
package app.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.Tone

/** The chart's price band (the trade plan's stop to target), or none. */
class ChartStyle(val band: chart.LevelBand?)

/** How many candles the chart shows. */
private const val SHOWN = 120

internal fun drawLabel(
    scope: compose.graphics.DrawScopeOps, font: androidx.compose.ui.text.TextMeasurer, text: String, at: Long, color: Color, size: Float, centered: Boolean, bold: Boolean, mask: Int,
) {
    val layout = font.measure(text, TextStyle(color = color, fontSize = size.sp, fontWeight = if (bold) FontWeight.Bold else null))
    val point = Offset(Float.fromBits((at shr 32).toInt()), Float.fromBits((at and 0xffffffffL).toInt()))
    val topLeft = if (centered) point - Offset(layout.size.width / 2f, layout.size.height / 2f) else point
    scope.drawText(layout, topLeft = topLeft)
}

private fun packed(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

internal fun drawCandles(
    scope: compose.graphics.DrawScopeOps, font: androidx.compose.ui.text.TextMeasurer, candles: List<DoubleArray>, horizon: Int, horizonLabel: String, intraday: Boolean, sim: SimDraw,
    style: ChartStyle, markLabel: String, bullish: Boolean, touched: Offset?,
) = with(scope) {
    val shown = candles.takeLast(SHOWN)
    val paths = sim.paths.take(sim.progress.toInt().coerceIn(0, sim.paths.size))
    var low = shown.minOf { it[2] }
    var high = shown.maxOf { it[1] }
    for (p in paths) for (v in p) { low = minOf(low, v); high = maxOf(high, v) }
    style.band?.let { low = minOf(low, it.lower); high = maxOf(high, it.upper) }
    if (high <= low) high = low + 1.0
    // the candles take the left part, the horizon's steps the rest
    val dx = size.width / (shown.size + horizon)
    fun y(v: Double) = ((high - v) / (high - low) * size.height).toFloat()
    style.band?.let { drawRect(Tone.accent.copy(alpha = 0.12f), Offset(0f, y(it.upper)), Size(size.width, y(it.lower) - y(it.upper))) }
    shown.forEachIndexed { i, c ->
        val x = (i + 0.5f) * dx
        val colour = if (c[3] >= c[0]) Tone.positive else Tone.negative
        drawLine(colour, Offset(x, y(c[1])), Offset(x, y(c[2])), 1f)
        drawRect(colour, Offset(x - dx * 0.35f, y(maxOf(c[0], c[3]))), Size(dx * 0.7f, maxOf(1f, y(minOf(c[0], c[3])) - y(maxOf(c[0], c[3])))))
    }
    val x0 = (shown.size - 0.5f) * dx
    for (p in paths) {
        val path = Path()
        p.forEachIndexed { i, v -> if (i == 0) path.moveTo(x0, y(v)) else path.lineTo(x0 + i * dx, y(v)) }
        drawPath(path, (if (p.last() >= p.first()) Tone.positive else Tone.negative).copy(alpha = 0.6f), style = Stroke(1.5f))
    }
    sim.median?.let {
        drawLine(Tone.amber, Offset(x0, y(it)), Offset(size.width, y(it)), 2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f)))
    }
    val marks = listOf("Next $horizonLabel") + listOf(markLabel).filter { it.isNotEmpty() }
    drawLabel(scope, font, marks.joinToString(" · "), packed(4f, 4f), if (bullish) Tone.positive else Tone.negative, 11f, false, false, 0)
    touched?.let {
        drawLine(Tone.textSecondary, Offset(it.x, 0f), Offset(it.x, size.height), 1f)
        drawLine(Tone.textSecondary, Offset(0f, it.y), Offset(size.width, it.y), 1f)
    }
}
