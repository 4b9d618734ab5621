/*
 * The coin detail's small source-form pieces: ResultTable, ContentBox and ScoreBar under the names and
 * nullable modifiers the detail reads, handing on to ComposeHelpers' (a ContentBox content that ends in
 * a compiled-form body, such as LossEstimateView, has that body drawn too); MetricCard (a table in a
 * card), ProbabilityGauge (the break-even win rate of the settings' plan) and FieldSpacing (the gap
 * between two input fields).
 */
package app.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market2.Settings
import app.quant.NumberFormats
import app.theme.Tone
import app.ui.compose.ComposeHelpers

val FieldSpacing = 10.dp

@Composable
fun ResultTable(rows: List<Triple<String, String, Color>>, modifier: Modifier? = null) =
    ComposeHelpers.ResultTable(rows, modifier ?: Modifier)

@Composable
fun ContentBox(modifier: Modifier, content: @Composable () -> Any?) =
    ComposeHelpers.ContentBox(modifier) {
        val body = content()
        if (body is Function2<*, *, *>) compose.runtime.slot(body)()
    }

@Composable
fun MetricCard(rows: List<Triple<String, String, Color>>) {
    ContentBox(Modifier.padding(top = 6.dp, bottom = 6.dp)) { ResultTable(rows) }
}

@Composable
fun ScoreBar(score: Double, modifier: Modifier? = null) = ComposeHelpers.ScoreBar(score, modifier ?: Modifier)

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
