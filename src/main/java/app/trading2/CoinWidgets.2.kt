/*
 * Renders a paper-trading card for one coin and opens virtual trades from it. PaperTradePanel
 * collects the account state from holder.paper and shows the cash balance and the plan's risk. Its
 * Bullish and Bearish buttons call placePaperTrade with side +1 or -1. placePaperTrade derives
 * entry, stop and target from the last candle and the ATR, then sizes the position against equity
 * valued at that price. It submits the trade through holder.paper and writes the outcome into a
 * message state that the panel shows under the buttons.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.gms.internal.ads.Dd
import app.AppViewModelHolder
import app.candles.CoinView
import app.market2.PaperAccount
import app.market2.Settings
import app.quant.NumberFormats
import chart.Dimens
import theme.Colors

@Composable
fun PaperTradePanel(
    holder: AppViewModelHolder,
    coin: CoinView,
    settings: Settings,
    onViewLiveChart: (CoinView) -> Unit,
) {
    val paper = holder.paper
    // Collecting as state makes the panel recompose on each emitted account, so the balance stays
    // current. The same State goes to placePaperTrade, which reads its value at click time.
    val account = (paper as Dd).p.collectAsState()
    val risk = settings.riskPct
    // Keyed on the symbol, so switching coins starts with no message instead of showing the
    // previous coin's trade result.
    val msg = remember(coin.symbol) { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Colors.surface, RoundedCornerShape(Dimens.cornerRadius))
            .border(1.dp, Colors.border, RoundedCornerShape(Dimens.cornerRadius))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Paper trading",
                modifier = Modifier.weight(1f),
                color = Colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "Balance $${NumberFormats.formatFixed(2, account.value.cash)}",
                color = Colors.textSecondary,
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        Text(
            text = "Virtual money. TP/SL from the ${settings.plan.name} plan, " +
                "risking ${NumberFormats.formatFixed(1, risk)}% per trade.",
            color = Colors.textSecondary,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 2.dp, bottom = 8.dp),
        )
        // The same spacing sets the gap between the two trade buttons and the space above the
        // chart button.
        val pad = Dimens.spacing
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(pad),
            verticalAlignment = Alignment.Top,
        ) {
            SaveableHelper(
                text = "Bullish \u25b2",
                onClick = { placePaperTrade(coin, settings, holder, account, msg, side = +1) },
                modifier = Modifier.weight(1f).testTag("paperBull"),
                contentColor = Colors.onButton,
                containerColor = Colors.bull,
            )
            SaveableHelper(
                text = "Bearish \u25bc",
                onClick = { placePaperTrade(coin, settings, holder, account, msg, side = -1) },
                modifier = Modifier.weight(1f).testTag("paperBear"),
                contentColor = Colors.onButton,
                containerColor = Colors.bear,
            )
        }
        // Shown only after a trade attempt has set a message; while the value is null, no line is
        // drawn.
        msg.value?.let {
            Text(
                text = it,
                color = Colors.info,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
        SecondaryButton(
            "Pro chart, drawing tools & live trade",
            { onViewLiveChart(coin) },
            Modifier.fillMaxWidth().padding(top = pad).testTag("openPro"),
            Color.Transparent,
            false,
        )
    }
}

/** Sizes a paper trade on [side] (positive for bullish), opens it and puts the outcome text into [msg]. */
fun placePaperTrade(
    coin: CoinView,
    settings: Settings,
    holder: AppViewModelHolder,
    account: State<PaperAccount>,
    msg: MutableState<String?>,
    side: Int,
) {
    // The close of the last candle is the entry price. An empty candle list makes last() throw.
    val price = coin.candles.last().close
    // Side flips the direction. With price 100, ATR 1.5, stopAtr 2 and targetAtr 3,
    // bullish gives stop 97 and target 104.5, while bearish gives stop 103 and target 95.5.
    val slProposed = price - side * settings.plan.stopAtr * coin.indicators.atr
    val tpProposed = price + side * settings.plan.targetAtr * coin.indicators.atr
    val current = account.value
    // Equity comes from valuing the current account with this coin marked at the entry price.
    // Cash, risk percent, entry and proposed stop are passed alongside it.
    val qty = app.market2.riskSize(
        app.market2.computeStats(current, mapOf(coin.symbol to price)).equity,
        account.value.cash,
        settings.riskPct,
        price,
        slProposed,
    )
    val sideText = if (side > 0) "Bullish" else "Bearish"

    val result = (holder.paper as Dd).n(
        coin.symbol,
        side,
        qty,
        price,
        slProposed,
        tpProposed,
        if (coin.decision.direction != null) "signal" else "manual",
    )
    // On success the text shows the size with no decimals and the risk percent. On failure it
    // shows the result's own message.
    val text = when (result) {
        is TradeSuccess -> "Paper $sideText trade opened: $${NumberFormats.formatFixed(0, qty)} " +
            "(risk ${NumberFormats.formatFixed(1, settings.riskPct)}%). See the Paper tab."
        is TradeFailure -> result.message
    }
    // Writing the state recomposes the panel, which then shows this text below the buttons.
    msg.value = text
}
