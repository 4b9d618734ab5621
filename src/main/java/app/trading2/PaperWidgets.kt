/*
 * The Paper tab's pieces that PaperList calls: its list items (the compiled HomeLazyColumnBuilder
 * over the tab's values), the source-form parts of those items (header with Reset, stats: equity,
 * win rate, profit factor, return; the equity curve against the start balance; the open positions
 * with live P&L and a close button), and the reset dialog's texts and buttons (a fresh account at
 * one of the start balances).
 */
package app.trading2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market2.PaperAccount
import app.market2.PaperPosition
import app.market2.PaperStats
import app.market2.START_BALANCE_OPTIONS
import app.quant.NumberFormats
import app.theme.Tone
import app.market2.PaperTrader
import viewmodel.AppViewModelHolder
import java.text.SimpleDateFormat

/** The list's items, built by the compiled list (HomeLazyColumnBuilder) over the tab's values as states. */
fun LazyListScope.paperListItems(
    onReset: () -> Unit,
    stats: PaperStats,
    holder: AppViewModelHolder,
    settings: Any?,
    account: PaperAccount,
    onOpenPro: (String) -> Unit,
    prices: Map<String, Double>,
    formatter: SimpleDateFormat,
) {
    HomeLazyColumnBuilder(
        ResetRequest(onReset), stats, holder, mutableStateOf<Any?>(settings), mutableStateOf<Any?>(account),
        { onOpenPro(it as String) }, mutableStateOf<Any?>(prices), formatter,
    ).invoke(compose.lazy.ListScope.of(this))
}

/** The reset dialog's flag as the header writes it: setting it true asks [onReset] to open the dialog. */
private class ResetRequest(val onReset: () -> Unit) : MutableState<Any?> {
    override var value: Any?
        get() = false
        set(v) { if (v == true) onReset() }

    override fun component1(): Any? = value

    override fun component2(): (Any?) -> Unit = { value = it }
}

/** The tab's title row with Reset (which opens the reset dialog). */
@Composable
fun PaperHead(onReset: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("Paper trading", Modifier.weight(1f), color = Tone.textPrimary, fontSize = 20.sp)
        TextButton(onReset, Modifier.testTag("paperReset")) { Text("Reset", color = Tone.negative) }
    }
}

@Composable
fun PaperTitle(text: String) = Text(text, color = Tone.textPrimary)

/** An open position: side, symbol (opens its pro chart), entry, SL/TP, live P&L and Close. */
@Composable
fun PositionRow(position: PaperPosition, holder: AppViewModelHolder, onOpenPro: (String) -> Unit, price: Double?) {
    val pnl = price?.let { position.pnlAt(it) }
    Row(Modifier.fillMaxWidth().testTag("paperPos_" + position.id), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).clickable { onOpenPro(position.symbol) }) {
            Text((if (position.side > 0) "LONG " else "SHORT ") + position.symbol.removeSuffix("USDT") +
                " $" + NumberFormats.formatFixed(2, position.usd), color = Tone.textPrimary)
            Text("Entry " + NumberFormats.formatSmart(position.entry) +
                (position.sl?.let { " · SL " + NumberFormats.formatSmart(it) } ?: "") +
                (position.tp?.let { " · TP " + NumberFormats.formatSmart(it) } ?: ""), color = Tone.textMuted, fontSize = 12.sp)
        }
        Text(pnl?.let { UiStateMarker.formatSignedDollars(it) } ?: "–", color = if ((pnl ?: 0.0) >= 0) Tone.positive else Tone.negative)
        TextButton({ DoubleReportAction(price, holder, position).invoke() }, Modifier.testTag("paperClose_" + position.id)) {
            Text("Close", color = Tone.accent)
        }
    }
}

/** Equity after each closed trade, from the start balance, with the start as a dashed line. */
@Composable
fun EquityCurve(account: PaperAccount) {
    var equity = account.start
    val points = listOf(equity) + account.history.map { equity += it.pnl; equity }
    if (points.size < 2) return
    Canvas(Modifier.fillMaxWidth().height(120.dp).testTag("equityCurve")) {
        val pad = 10.dp.toPx()
        val low = minOf(points.min(), account.start)
        val range = (maxOf(points.max(), account.start) - low).takeIf { it > 0 } ?: 1.0
        fun x(i: Int) = (size.width - 2 * pad) * i / (points.size - 1) + pad
        fun y(v: Double) = ((1 - (v - low) / range) * (size.height - 2 * pad) + pad).toFloat()
        drawLine(Tone.accent.copy(alpha = 0.3f), Offset(pad, y(account.start)), Offset(size.width - pad, y(account.start)),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f)))
        val path = Path()
        points.forEachIndexed { i, v -> if (i == 0) path.moveTo(x(i), y(v)) else path.lineTo(x(i), y(v)) }
        drawPath(path, if (points.last() >= account.start) Tone.positive else Tone.negative, style = Stroke(2.dp.toPx()))
    }
}

val paperDialogTitle: @Composable () -> Unit = { Text("Reset paper account?") }

val paperDialogText: @Composable () -> Unit = {
    Text("Closes the account and deletes all paper trades. Choose a new starting balance.")
}

/** The dialog's confirm side: one button per start balance, each starting a fresh account. */
@Composable
fun PaperDialogConfirm(holder: AppViewModelHolder, onDone: () -> Unit) {
    Row {
        for (balance in START_BALANCE_OPTIONS) {
            TextButton({
                (holder.paper as PaperTrader).replaceAccount(PaperAccount(balance, balance))
                onDone()
            }, Modifier.testTag("paperStart_" + balance.toLong())) {
                Text("Start with $" + NumberFormats.formatFixed(0, balance), color = Tone.accent)
            }
        }
    }
}

@Composable
fun PaperDialogDismiss(onClick: () -> Unit) {
    TextButton(onClick) { Text("Cancel") }
}
