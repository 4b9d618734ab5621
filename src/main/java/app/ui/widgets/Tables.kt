/*
 * The coin detail's small source-form pieces: ResultTable (label and value rows, the value in its
 * row's colour, a divider under each), ContentBox (a bordered card; content that ends in a
 * compiled-form body, such as LossEstimateView, has that body drawn too), MetricCard (a table in
 * a card), ScoreBar (a centre-zero bar of a -1..1 score), ProbabilityGauge (the break-even win
 * rate of the settings' plan) and FieldSpacing (the gap between two input fields).
 */
package app.ui.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market2.Settings
import app.quant.NumberFormats
import app.theme.Tone

val FieldSpacing = 10.dp

@Composable
fun ResultTable(rows: List<Triple<String, String, Color>>, modifier: Modifier? = null) {
    Column((modifier ?: Modifier).fillMaxWidth()) {
        rows.forEach { row ->
            Row(Modifier.fillMaxWidth().padding(vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(row.first, Modifier.weight(1f).padding(end = 8.dp), color = Tone.textSecondary, fontSize = 13.sp)
                Text(
                    row.second, Modifier.weight(1.1f, fill = false), color = row.third, fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End, overflow = TextOverflow.Ellipsis, maxLines = 2,
                )
            }
            Box(Modifier.fillMaxWidth().height(1.dp).background(Tone.border))
        }
    }
}

@Composable
fun ContentBox(modifier: Modifier, content: @Composable () -> Any?) {
    Box(
        modifier.fillMaxWidth().background(Tone.surface, RoundedCornerShape(14.dp))
            .border(1.dp, Tone.border, RoundedCornerShape(14.dp)).padding(12.dp),
    ) {
        val body = content()
        if (body is Function2<*, *, *>) V.slot(body)()
    }
}

@Composable
fun MetricCard(rows: List<Triple<String, String, Color>>) {
    ContentBox(Modifier.padding(top = 6.dp, bottom = 6.dp)) { ResultTable(rows) }
}

@Composable
fun ScoreBar(score: Double, modifier: Modifier? = null) {
    Canvas((modifier ?: Modifier).width(90.dp).height(8.dp)) {
        val mid = size.width / 2
        val fill = (score.coerceIn(-1.0, 1.0) * mid).toFloat()
        drawRoundRect(Tone.border, cornerRadius = CornerRadius(4.dp.toPx()))
        drawRect(
            if (score >= 0) Tone.positive else Tone.negative,
            Offset(if (fill >= 0) mid else mid + fill, 0f), Size(kotlin.math.abs(fill), size.height),
        )
    }
}

/** The win rate [breakEvenPct] that the settings' plan needs to break even, as a text and a bar. */
@Composable
fun ProbabilityGauge(settings: Settings, breakEvenPct: Double) {
    Column {
        Text(
            "Break-even win rate ${NumberFormats.formatFixed(0, breakEvenPct)}% " +
                "(stop ${NumberFormats.formatFixed(1, settings.plan.stopAtr)} ATR, target ${NumberFormats.formatFixed(1, settings.plan.targetAtr)} ATR)",
            color = Tone.textSecondary, fontSize = 12.sp,
        )
        Box(Modifier.padding(top = 6.dp).fillMaxWidth().height(8.dp).background(Tone.border, RoundedCornerShape(4.dp))) {
            Box(
                Modifier.fillMaxWidth((breakEvenPct / 100.0).coerceIn(0.0, 1.0).toFloat()).height(8.dp)
                    .background(Tone.amber, RoundedCornerShape(4.dp)),
            )
        }
    }
}
