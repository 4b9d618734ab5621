/*
 * Draws the detail section for one coin. It shows a signal summary, a break-even gauge, per-factor
 * scores with their weights, the final score and the detected patterns. After that come the risk
 * metrics, the trade plan and a position-size calculator. Values from CoinView, the optional
 * risk/plan pair and Settings become label, value and colour triples, which ResultTable renders.
 * The section stops at a placeholder while the risk/plan pair is null, so the plan and calculator
 * appear only once both exist. Edits to capital or risk go back out through onPositionChange.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.candles.CoinView
import app.candles.Timeframe
import app.market2.Settings
import app.quant.Risk
import app.quant.TradePlan
import app.quant.factorKeys
import app.quant.factorLabels
import app.quant.formatCompact
import app.quant.formatFixed
import app.quant.formatPrice
import app.quant.formatSignedPercent
import app.quant.formatSmart
import app.ui.theme.Colors
import app.ui.theme.pickSignColor
import app.ui.widgets.ContentBox
import app.ui.widgets.FieldSpacing
import app.ui.widgets.ProbabilityGauge
import app.ui.widgets.ResultTable
import app.ui.widgets.ScoreBar
import kotlin.math.abs

// Excerpt from a larger file. It shows part of the coin widgets: the signal summary,
// the multi-factor breakdown, the final score, the risk metrics and the position-size
// calculator, drawn with Compose. Members this part uses from elsewhere in the file:
//   fun pickSignColor(value: Double): Color
//   fun EdgeChecks(edge: Edge, flow: FlowEdge)
//   fun TitledContent(label: String, value: String, modifier: Modifier, onValueChange: (String) -> Unit)

@Composable
fun renderSignalDetail(
    coin: CoinView,
    riskAndPlan: Pair<Risk, TradePlan>?,
    settings: Settings,
    onPositionChange: (capital: Double, riskPercent: Double) -> Unit,
) {
    val patterns = coin.patterns
    val finalScore = coin.finalScore
    val confirmation = coin.confirmationScore
    val decision = coin.decision
    val noSignalReason = decision.noSignalReason
    val backtest = decision.backtest
    val direction = decision.direction
    TitleText("Summary", null)
    // Only "UP" maps to BULLISH and only "DOWN" to BEARISH; any other direction, null included,
    // reads NEUTRAL, and the colour comes from Colors.forDirection for the same value.
    val callRow = Triple(
        "Call",
        if (direction == "UP") "BULLISH" else if (direction == "DOWN") "BEARISH" else "NEUTRAL",
        Colors.forDirection(direction),
    )
    // Without a backtest the cell shows a dash; otherwise the win rate is rounded to whole percent
    // with the trade count, so 57.4 over 40 trades reads "57% (40)".
    val winRateRow = Triple(
        "Backtest win rate",
        backtest?.let { "${formatFixed(0, it.winRate)}% (${it.trades})" } ?: "–",
        Colors.textPrimary,
    )
    val convictionRow = Triple("Conviction", "${decision.conviction}/100", Colors.textPrimary)
    val alignedRow = Triple("Factors aligned", "${decision.alignedFactors}/${decision.totalFactors}", Colors.textPrimary)
    val regimeRow = Triple("Market regime", coin.regime.label, Colors.textPrimary)
    // The label prefix comes from the current interval's timeframe info; a null confirmation score
    // shows "n/a" in the muted colour instead of a signed colour.
    val confirmationRow = Triple(
        "${(Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe).htf} confirmation",
        confirmation?.let { formatSmart(it) } ?: "n/a",
        confirmation?.let { pickSignColor(it) } ?: Colors.textMuted,
    )
    val summaryRows = listOf(callRow, winRateRow, convictionRow, alignedRow, regimeRow, confirmationRow)
    // The reason row appears only when there is no direction and the reason text is non-empty, and
    // it is placed before the summary rows so it sits above the Call row.
    val noSignalRows = if (direction == null && noSignalReason.isNotEmpty()) {
        listOf(Triple("Why no signal", noSignalReason, Colors.textMuted))
    } else {
        emptyList()
    }
    ResultTable(noSignalRows + summaryRows, null)
    val strategy = settings.plan
    val stopAtr = strategy.stopAtr
    // Win rate needed to break even with the strategy's stop and target distances.
    val breakEven = stopAtr / (strategy.targetAtr + stopAtr)
    ContentBox(Modifier.padding(top = 12.dp)) {
        // The gauge takes a percentage, so the ratio is scaled by 100; with stopAtr 1.5 and
        // targetAtr 3 the break-even is 1.5 / 4.5 ≈ 33.3%.
        ProbabilityGauge(settings, breakEven * 100.0)
    }
    EdgeChecks(coin.edge, coin.flow)
    TitleText("Multi-factor model (weights adapt to the regime)", null)
    // Factors render in factorKeys order; a missing score or weight falls back to 0, but
    // factorLabels.getValue throws for a key it lacks, so every factor key needs a label entry.
    for (key in factorKeys) {
        val score = coin.factorModel.factorMap[key] ?: 0.0
        val weight = coin.weights[key] ?: 0.0
        val labels = factorLabels.getValue(key)
        val label = labels.first
        val description = labels.second
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(label, color = Colors.textPrimary, fontSize = 14.sp)
                // The weight is stored as a fraction and shown as a whole percent, so 0.25 reads
                // "weight 25%".
                Text(
                    "$description · weight ${formatFixed(0, weight * 100.0)}%",
                    color = Colors.textSecondary,
                    fontSize = 11.sp,
                )
            }
            ScoreBar(score, null)
            Spacer(Modifier.width(8.dp))
            // The fixed 48dp width keeps the numeric scores aligned in one column across all
            // factor rows.
            Text(
                formatSmart(score),
                Modifier.width(48.dp),
                color = pickSignColor(score),
                fontSize = 13.sp,
            )
        }
    }
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(
            "Final score",
            Modifier.weight(1f),
            color = Colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            formatSmart(finalScore),
            color = pickSignColor(finalScore),
            fontWeight = FontWeight.SemiBold,
        )
    }
    TitleText("Patterns on the last closed candle", null)
    // Each detected pattern goes on its own line through its toString form.
    val patternText = if (patterns.matches.isEmpty()) {
        "No pattern right now"
    } else {
        patterns.matches.joinToString("\n") { it.toString() }
    }
    Text(patternText, color = Colors.textPrimary, fontSize = 13.sp)
    // The risk heading is drawn in both branches, so the section keeps its title while metrics are
    // still being computed; returning here skips the trade plan and the calculator.
    if (riskAndPlan == null) {
        TitleText("Risk metrics", null)
        Text("Calculating…", color = Colors.textMuted)
        return
    }
    val risk = riskAndPlan.first
    val plan = riskAndPlan.second
    TitleText("Risk metrics", null)
    val ticker = coin.ticker
    val volatilityRow = Triple("Annualized volatility", "${formatFixed(0, risk.volatility)}%", Colors.textPrimary)
    // VaR and CVaR are shown with a minus sign placed before the formatted value, so a var95 of
    // 3.456 reads "−3.46%" in the negative colour.
    val varRow = Triple(
        "VaR 95% (${(Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe).label})",
        "−${formatFixed(2, risk.var95)}%",
        Colors.negative,
    )
    val cvarRow = Triple(
        "CVaR 95% (expected shortfall)",
        "−${formatFixed(2, risk.cvar95)}%",
        Colors.negative,
    )
    val drawdownRow = Triple("Max drawdown (window)", formatSignedPercent(2, risk.maxDrawdown), Colors.textPrimary)
    val sharpeRow = Triple("Sharpe (annualized)", formatFixed(2, risk.sharpe), Colors.textPrimary)
    // Beta and correlation are optional, and each shows a dash when absent, as do spread, ticker
    // volume, range and open interest below.
    val betaRow = Triple("Beta vs BTC", risk.beta?.let { formatFixed(2, it) } ?: "–", Colors.textPrimary)
    val correlationRow = Triple("Correlation vs BTC", risk.correlation?.let { formatFixed(2, it) } ?: "–", Colors.textPrimary)
    val atrRow = Triple("ATR (14)", formatPrice(coin.indicators.atr), Colors.textPrimary)
    val spreadRow = Triple("Spread", coin.book?.let { "${formatFixed(1, it.spreadBps)} bps" } ?: "–", Colors.textPrimary)
    val volumeRow = Triple("24h volume", ticker?.let { formatCompact(it.volume) } ?: "–", Colors.textPrimary)
    val rangeRow = Triple(
        "24h range",
        ticker?.let { "${formatPrice(it.low)} – ${formatPrice(it.high)}" } ?: "–",
        Colors.textPrimary,
    )
    val openInterestRow = Triple(
        "Open interest",
        coin.derivatives?.openInterestValue?.let { formatCompact(it) } ?: "–",
        Colors.textPrimary,
    )
    val gradeRow = Triple("Risk grade", risk.grade, Colors.textPrimary)
    ResultTable(
        listOf(
            volatilityRow, varRow, cvarRow, drawdownRow, sharpeRow, betaRow, correlationRow,
            atrRow, spreadRow, volumeRow, rangeRow, openInterestRow, gradeRow,
        ),
        null,
    )
    val side = plan.side
    val stretchTarget = plan.stretchTarget
    val target = plan.target
    val stop = plan.stop
    val entry = plan.entry
    // Expected value per trade in R multiples, from the backtest win rate.
    val expectedValue = if (backtest != null) {
        // For example, targetAtr 3, stopAtr 1.5 and a 40% win rate give 3 × 0.4 / 1.5 − 0.6 = 0.8
        // − 0.6 = 0.2 R.
        strategy.targetAtr * (backtest.winRate / 100.0) / strategy.stopAtr - (1 - backtest.winRate / 100.0)
    } else {
        null
    }
    TitleText("Trade plan ($side, ${strategy.name})", null)
    val entryRow = Triple("Entry (now)", formatPrice(entry), Colors.textPrimary)
    // Each price level also shows its signed distance from entry; an entry of 100 and a stop of 97
    // give (97 / 100 − 1) × 100 = −3.00%.
    val stopRow = Triple(
        "Stop (${formatFixed(1, strategy.stopAtr)} ATR)",
        "${formatPrice(stop)} (${formatSignedPercent(2, ((stop / entry) - 1.0) * 100.0)})",
        Colors.negative,
    )
    val targetRow = Triple(
        "Target (${formatFixed(0, strategy.targetAtr)} ATR)",
        "${formatPrice(target)} (${formatSignedPercent(2, ((target / entry) - 1.0) * 100.0)})",
        Colors.positive,
    )
    val stretchRow = Triple(
        "Stretch target (sim 80%)",
        "${formatPrice(stretchTarget)} (${formatSignedPercent(2, ((stretchTarget / entry) - 1.0) * 100.0)})",
        Colors.positive,
    )
    val rewardRow = Triple("Risk : reward", "1 : ${formatFixed(2, plan.riskReward)}", Colors.textPrimary)
    val expectedValueRow = Triple(
        "Expected value / trade",
        expectedValue?.let { "${formatFixed(2, it)} R" } ?: "–",
        expectedValue?.let { pickSignColor(it) } ?: Colors.textMuted,
    )
    ResultTable(listOf(entryRow, stopRow, targetRow, stretchRow, rewardRow, expectedValueRow), null)
    TitleText("Position size calculator", null)
    val capital = settings.capital
    val riskPercent = settings.riskPct
    // Keying remember on the settings value resets the text when capital changes from outside,
    // while text the user has typed survives recomposition until then.
    val capitalText = remember(capital) { mutableStateOf(formatFixed(0, capital)) }
    val riskText = remember(riskPercent) { mutableStateOf(formatFixed(1, riskPercent)) }
    Row(horizontalArrangement = Arrangement.spacedBy(FieldSpacing)) {
        TitledContent("Capital ($)", capitalText.value, Modifier.weight(1f)) {
            capitalText.value = it
            // Text that does not parse as a number stays in the field but is not sent on; the
            // other argument is taken from the current settings so only one value changes per
            // edit.
            it.toDoubleOrNull()?.let { value -> onPositionChange(value, settings.riskPct) }
        }
        TitledContent("Risk per trade (%)", riskText.value, Modifier.weight(1f)) {
            riskText.value = it
            it.toDoubleOrNull()?.let { value -> onPositionChange(settings.capital, value) }
        }
    }
    // Amount at risk, and the position size that loses exactly that amount at the stop.
    val riskAmount = riskPercent * capital / 100.0
    // With 10,000 capital at 1% risk the amount is 100; an entry of 50 and a stop of 48 give 100 /
    // 2 = 50 units, and abs makes this hold for stops above or below entry.
    val units = riskAmount / abs(entry - stop)
    ContentBox(Modifier.padding(top = 8.dp)) {
        // The third argument is the notional position value, entry price times units, which is
        // 2,500 in the example above.
        LossEstimateView(riskAmount, units, entry * units, settings, coin)
    }
}
