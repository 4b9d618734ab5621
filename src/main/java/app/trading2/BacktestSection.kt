/*
 * The Backtest tab of the coin detail: the scan's backtest of the coin under the settings' trade
 * plan, overall and per side (trades, win rate, average R, profit factor, take-profit and stop-loss
 * exits), and the end equity of the run. Java (ArgAction) calls it as CoinWidgetsKt.TradingCard.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.candles.CoinView
import app.market2.Settings
import app.quant.BacktestSummary
import app.quant.NumberFormats
import app.theme.AppColors

@Composable
@JvmName("TradingCard")
fun BacktestSection(selected: CoinView?, settings: Settings) {
    Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Backtest · ${settings.plan.label} plan", color = AppColors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        val bt = selected?.bt
        if (bt == null) {
            Text("No backtest yet: it needs the coin's full candle history.", color = AppColors.textSecondary, fontSize = 12.sp)
            return@Column
        }
        listOf("All" to bt.overall, "Long" to bt.longSide, "Short" to bt.shortSide).forEach { (side, s) -> BacktestRow(side, s) }
        Text("End equity ${NumberFormats.formatFixed(2, bt.equity)}R", color = AppColors.textSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun BacktestRow(side: String, s: BacktestSummary) {
    Text(
        "$side: ${s.trades} trades · ${NumberFormats.formatFixed(0, s.winRate)}% win · avg ${NumberFormats.formatFixed(2, s.avgR)}R · " +
            "PF ${NumberFormats.formatFixed(2, s.profitFactor)} · ${s.takeProfits} TP / ${s.stopLosses} SL",
        color = AppColors.textPrimary, fontSize = 12.sp,
    )
}
