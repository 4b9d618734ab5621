/*
 * The coin detail's price chart: a canvas that app.chart.ChartContent draws on (the candles as
 * open/high/low/close arrays, "Loading chart…" with fewer than two), with the simulation's paths,
 * the trade plan's band and the horizon and forecast mark labels (app.chart.drawCandles).
 */
package chart

import compose.runtime.emit
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import app.chart.ChartContent
import app.chart.ChartStyle
import app.chart.SimDraw
import app.quant.Candle
import app.theme.Tone

/** The price band drawn across the chart. */
class LevelBand(val lower: Double, val upper: Double)

internal fun PriceChart(
    candles: List<Candle>, horizon: Int, horizonLabel: String, intraday: Boolean, overlay: SimDraw?, band: LevelBand?,
    markLabel: String?, bullish: Boolean, unused: Any?, unusedHeight: Float, composer: compose.runtime.ComposerAdapter, changed: Int,
) = composer.emit {
    val font = rememberTextMeasurer()
    val touched = remember { mutableStateOf<Offset?>(null) }
    val content = ChartContent(
        candles.map { doubleArrayOf(it.open, it.high, it.low, it.close) }, font, horizon, horizonLabel, intraday,
        overlay ?: SimDraw(emptyList(), 0f, false, null, 0.0), ChartStyle(band), markLabel ?: "", bullish, touched,
    )
    Canvas(
        Modifier.fillMaxWidth().height(if (intraday) 220.dp else 200.dp).background(Tone.card, RoundedCornerShape(12.dp))
            .testTag("priceChart"),
    ) { content(compose.graphics.DrawScopeOps(this)) }
}
