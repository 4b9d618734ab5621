/*
 * Composable widgets that render a strategy's edge diagnostics and plain section headers.
 * EdgeChecks turns one Edge and an optional FlowEdge into label, value and colour rows for
 * ResultTable. Pass/fail rows get a ✓ or ✗ prefix and a GreenB or DownB colour. Informational rows
 * get a bullet and a muted or dim colour. Flow rows fall back to a warming-up text while the flow
 * data is null.
 */
package app.trading2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quant.Edge
import app.quant.FlowEdge
import app.quant.NumberFormats
import app.ui.theme.DimB
import app.ui.theme.DownB
import app.ui.theme.GreenB
import app.ui.theme.MutedB
import app.ui.theme.PanelLine
import app.ui.theme.WarnB
import app.ui.widgets.ResultTable
import app.ui.widgets.TitleText

// Checklist of the statistical edge tests, one row per check: title, value and colour.
@Composable
fun EdgeChecks(edge: Edge?, flow: FlowEdge?) {
    TitleText("Edge checks (v1.1)")
    // When edge is null, only the title and a hint are shown, and the early return skips the table
    // entirely.
    if (edge == null) {
        Text(
            "Needs 300+ candles of history. Checks appear after the next scan.",
            color = DimB, fontSize = 13.sp
        )
        return
    }
    // dir multiplies the OFI value, so order flow is judged against the trade direction; with dir
    // = -1 and ofi = 0.5, the product -0.5 is below -0.35 and the row shows ✗.
    val dir = edge.dir
    val breakEven = edge.breakEven
    // worst and breakEven are printed as percentages without scaling; with worst 52 and breakEven
    // 55, the row is ✗ in DownB.
    val worst = edge.wilsonLower
    // Each Triple is label, value text and colour, in fixed display order. Hurst bands: 0.55 and
    // up is trending, from 0.42 up to 0.55 is random walk, and below that is choppy; 0.48 reads
    // random walk.
    ResultTable(listOf(
        Triple("${if (edge.n >= 25) "✓ " else "✗ "}Backtest trades", "${edge.n} (need 25)", if (edge.n >= 25) GreenB else DownB),
        Triple("${if (worst >= breakEven) "✓ " else "✗ "}Worst-case win rate (Wilson 90%)",
            "${NumberFormats.formatFixed(0, worst)}% vs break-even ${NumberFormats.formatFixed(0, breakEven)}%", if (worst >= breakEven) GreenB else DownB),
        Triple("${if (edge.dsr >= 0.5) "✓ " else "✗ "}Deflated Sharpe",
            "${NumberFormats.formatFixed(0, edge.dsr * 100)}% chance the edge is not luck (need ${NumberFormats.formatFixed(0, 50.0)}%)", if (edge.dsr >= 0.5) GreenB else DownB),
        Triple("• HMM regime (info)",
            "Bull ${NumberFormats.formatFixed(0, edge.hmmBull * 100)}% · Side ${NumberFormats.formatFixed(0, edge.hmmSide * 100)}% · Bear ${NumberFormats.formatFixed(0, edge.hmmBear * 100)}%", MutedB),
        Triple("• Hurst exponent (info)",
            "${NumberFormats.formatFixed(2, edge.hurst)} (${if (edge.hurst >= 0.55) "trending" else if (edge.hurst >= 0.42) "random walk" else "choppy, mean-reverting"})", MutedB),
        Triple("GARCH volatility (next candles)",
            "${NumberFormats.formatFixed(2, edge.garchSigma * 100)}% vs normal ${NumberFormats.formatFixed(2, edge.sampleSigma * 100)}%", MutedB),
        when {
            // The when takes the first match. A null metaProb means still learning, and a model
            // that is not useful is shown as ignored. Otherwise the null out-of-sample rates print
            // as 0.
            edge.metaProb == null -> Triple("• Meta-model (info)", "learning (needs ${"30"} trades)", DimB)
            !edge.metaUseful -> Triple("• Meta-model (info)", "${NumberFormats.formatFixed(0, edge.metaProb * 100)}% · not better than the backtest yet, ignored", DimB)
            else -> Triple("• Meta-model (info)", "${NumberFormats.formatFixed(0, edge.metaProb * 100)}% win chance · tested ${NumberFormats.formatFixed(0, edge.metaOosBase ?: 0.0)}% → " +
                "${NumberFormats.formatFixed(0, edge.metaOosTaken ?: 0.0)}% (${edge.metaOosTakenN})", MutedB)
        },
        Triple(
            if (flow?.ofi == null) "• Order flow (OFI, 2 min)" else if (flow.ofi * dir >= -0.35) "✓ Order flow (OFI, 2 min)" else "✗ Order flow (OFI, 2 min)",
            flow?.ofi?.let { "${NumberFormats.formatSignedFixed(it)}${if (it > 0.1) " buyers" else if (it < -0.1) " sellers" else " balanced"}" }
                ?: "warming up (live streams)",
            if (flow?.ofi == null) DimB else if (flow.ofi * dir >= -0.35) GreenB else DownB),
        Triple("VPIN (flow toxicity)",
            flow?.vpin?.let { "${NumberFormats.formatFixed(2, it)}${if (it >= 0.5) " one-sided, careful" else " normal"}" }
                ?: "warming up (live streams)",
            if (flow?.vpin != null && flow.vpin >= 0.5) WarnB else DimB),
        Triple("Half-Kelly risk", "${NumberFormats.formatFixed(1, edge.kellyPct)}% of capital", MutedB)
    ))
}

// Full-width bordered box holding a single line of label text.
@Composable
fun SectionHeader(text: String) {
    // Padding comes after the border, so the 18dp gap sits inside the rounded outline.
    Box(
        Modifier
            .fillMaxWidth()
            .border(1.dp, PanelLine, RoundedCornerShape(14.dp))
            .padding(18.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text,
            color = DimB,
            fontSize = 14.sp
        )
    }
}
