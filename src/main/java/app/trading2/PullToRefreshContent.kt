/*
 * The Signals screen's list, the content of its pull-to-refresh box: one CoinCard per shown coin
 * (its live price when the scanner has one), or the empty-list message. A tap on a card calls
 * onOpen with the coin's symbol.
 */
package app.trading2

import compose.runtime.emit
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.candles.CoinView
import app.candles.ScanState
import app.market2.Settings
import kotlin.jvm.internal.Ref

class PullToRefreshContent(
    private val shown: Ref.ObjectRef<List<*>>,
    private val scanState: State<ScanState>,
    private val signalsOnly: MutableState<Any?>,
    private val settings: State<Settings>,
    private val onOpen: (String) -> Unit,
    private val entryPrices: State<Map<String, Double>>,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(boxScope: Any?, composer: Any?, changed: Any?): Any? {
        val coins = shown.element.map { it as CoinView }
        (composer as compose.runtime.ComposerAdapter).emit { CoinList(coins) }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun CoinList(coins: List<CoinView>) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = app.ui.Dimens.screenPadding.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (coins.isEmpty()) {
                // collectAsState's states are mutable states, as EmptyStateMessage takes them
                val message = EmptyStateMessage(scanState as MutableState<ScanState>, signalsOnly as MutableState<Boolean>, settings as MutableState<Settings>)
                item { with(message) { invoke() } }
            }
            items(coins, key = { it.symbol }) { coin ->
                CoinCard(coin, entryPrices.value[coin.symbol], Modifier, onClick = { onOpen(coin.symbol) })
            }
        }
    }
}
