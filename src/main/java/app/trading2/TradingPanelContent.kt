/*
 * Renders one of three side-panel views from shared Compose state: signal detail with trade
 * sizing, a backtest, or market metrics. Index 0 picks detail, 1 picks the backtest, and any other
 * index falls through to metrics.
 */
package app.trading2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.candles.CoinView
import app.candles.ScanState
import app.market2.Settings
import app.quant.NumberFormats
import app.quant.Risk
import app.quant.TradePlan
import viewmodel.AppViewModelHolder

/** One side-panel view, keyed by the panel index of the surrounding AnimatedContent. */
@Composable
internal fun AnimatedContentScope.TradingPanelContent(
    selectedSignal: CoinView,
    viewModelHolder: AppViewModelHolder,
    signalPair: MutableState<Pair<Risk, TradePlan>?>,
    prefsHost: MutableState<Settings>,
    scanState: MutableState<ScanState>,
    panelTransition: Int
) {
    Column {
        when (panelTransition) {
            // Sizing edits go straight to the view model's updateTradeSizing rather than to local
            // state.
            0 -> renderSignalDetail(
                selectedSignal,
                signalPair.value,
                prefsHost.value,
                { amount, riskPct -> viewModelHolder.scanner.updateTradeSizing(amount, riskPct) },
            )
            1 -> BacktestSection(
                selected = selectedSignal,
                settings = prefsHost.value,
            )
            else -> {
                // BTC is found by exact symbol and is null when the scanner has not listed it. CPI
                // and fear-greed likewise stay null when the macro data lacks them, so
                // MetricSections must accept missing values.
                val btc = scanState.value.coins.firstOrNull { it.symbol == "BTCUSDT" }
                val cpiYoy = scanState.value.macro.cpi?.yoy
                val feargreed = scanState.value.macro.fg?.let {
                    "${NumberFormats.formatFixed(0, it.value)} ${it.label} (7d ${NumberFormats.formatFixed(0, it.avg7)})"
                }
                MetricSections(
                    coin = selectedSignal,
                    btc = btc,
                    cpiYoY = cpiYoy,
                    fearGreed = feargreed,
                )
            }
        }
    }
}
