/*
 * Runs CoinIndicatorJob off the main thread and publishes its metrics and plan pair to the
 * caller's state.
 */
package app.trading2

import androidx.compose.runtime.MutableState
import app.candles.CoinView
import app.candles.ScanState
import app.candles.Timeframe
import app.market2.Settings
import app.quant.Risk
import app.quant.TradePlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Computes the risk metrics and trade plan of the selected coin on the
 * default dispatcher and stores them in the given state. Without a coin
 * nothing is computed.
 */
class CoinLoadJob(
    private val coin: CoinView?,
    private val config: Timeframe,
    private val marketState: MutableState<ScanState>,
    private val backtestState: MutableState<Settings>,
) {
    suspend fun run(resultState: MutableState<Pair<Risk, TradePlan>?>) {
        // With no coin it returns early and leaves resultState untouched, so the earlier result
        // stays.
        val coin = coin ?: return
        val indicators = withContext(Dispatchers.Default) {
            CoinIndicatorJob(coin, config, marketState, backtestState).run()
        }
        // Assigned only after withContext returns, back on the caller's context.
        resultState.value = indicators
    }
}
