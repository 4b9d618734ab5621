/* The Paper tab's stats item (compiled form): equity, win rate, profit factor and return. */
package app.paper.summary

import compose.runtime.emit
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.market2.PaperStats
import app.quant.NumberFormats
import app.theme.Tone

/**
 * Wraps a PaperStats value as a three-argument function, so the stats row can be handed on where a
 * composable lambda is expected.
 */
class PaperStatsLambda(val stats: PaperStats, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * The composer must be a ComposerAdapter, or the cast throws. What gets drawn depends only on
     * stats.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as compose.runtime.ComposerAdapter).emit { PaperStatsRow(stats) }
}

@Composable
fun PaperStatsRow(stats: PaperStats) {
    // The "paperStats" test tag lets UI tests find this row.
    Row(Modifier.fillMaxWidth().testTag("paperStats")) {
        // Four label and value pairs, drawn left to right in this order. A null win rate or profit
        // factor shows a dash. Equity gets a dollar sign and two decimals, and the return is a
        // signed percent with two decimals.
        for ((label, value) in listOf(
            "Equity" to "$" + NumberFormats.formatFixed(2, stats.equity),
            "Win rate" to (stats.winRate?.let { NumberFormats.formatFixed(0, it) + "%" } ?: "–"),
            "Profit factor" to (stats.profitFactor?.let { NumberFormats.formatFixed(2, it) } ?: "–"),
            "Return" to NumberFormats.formatSignedPercent(2, stats.returnPct),
        )) {
            // A weight of 1 on every column splits the row into four equal widths.
            Column(Modifier.weight(1f)) {
                Text(label, color = Tone.textMuted, fontSize = 11.sp)
                Text(value, color = Tone.textPrimary, fontSize = 15.sp)
            }
        }
    }
}
