/*
 * Draws the chart on a draw scope, choosing one of two paths by the number of price paths. With
 * fewer than two it draws a centred loading label. Otherwise it hands every constructor field,
 * plus the sample point read from the observable state, to drawCandles. Only the state is re-read
 * on each call; all other inputs are fixed when the object is built.
 */
package app.chart

import androidx.compose.ui.text.TextMeasurer
import app.theme.Colors

// Canvas content of the chart: a centred loading label while fewer than two paths exist, otherwise the candles with
// the currently selected sample point from [state].
internal class ChartContent(
    val paths: List<DoubleArray>,
    val font: TextMeasurer,
    val sampleSize: Int,
    val unit: String,
    val visible: Boolean,
    val config: SimDraw,
    val style: ChartStyle,
    val label: String,
    val enabled: Boolean,
    val state: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset?>,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as compose.graphics.DrawScopeOps
        if (paths.size < 2) {
            // The scope size is a Long holding two float bit patterns, with width in the high 32
            // bits and height in the low 32 bits.
            val width = Float.fromBits((scope.packedSize() shr 32).toInt())
            val half = 2f
            val centreY = Float.fromBits((scope.packedSize() and 0xffffffffL).toInt()) / half
            // The label centre is packed the same way, x high and y low, so a 400 by 300 scope
            // gives (200, 150).
            drawLabel(
                scope,
                font,
                "Loading chart\u2026",
                ((width / half).toRawBits().toLong() shl 32) or (centreY.toRawBits().toLong() and 0xffffffffL),
                Colors.muted,
                14.0f,
                true,
                false,
                192,
            )
        } else {
            // The value is read on every draw, so the newest sample point is used, and it may be
            // null.
            val samplePath: androidx.compose.ui.geometry.Offset? = state.value
            drawCandles(
                scope,
                font,
                paths,
                sampleSize,
                unit,
                visible,
                config,
                style,
                label,
                enabled,
                samplePath,
            )
        }
        return Unit
    }
}
