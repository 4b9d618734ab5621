/*
 * The pieces CoinDetailScreen (compiled form) calls: the chart-symbol effect, the producer of the
 * coin's risk metrics and trade plan, the price header, the legend, the action row (the quick
 * paper trade panel), the simulation's stat list, the tab row, the tab content (one of the three
 * panels of TradingPanelContent) and the screen's restart block. The compiled-form ones take the
 * composer and run source-form content on it.
 */
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import compose.runtime.emit
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.candles.CoinView
import app.candles.ScanState
import app.candles.Timeframe
import app.market2.Settings
import app.quant.NumberFormats
import app.quant.Risk
import app.quant.TradePlan
import app.theme.AppColors
import viewmodel.AppViewModelHolder

/** While the detail of [symbol] is shown, the scanner streams its chart candles (kind 0). */
class SymbolEffect(val container: AppViewModelHolder, val symbol: String, val kind: Int) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        container.scanner.selectChart(symbol)
        return scope.onDispose { container.scanner.closeChart() }
    }
}

/** Produces the coin's risk metrics and trade plan (CoinLoadJob) into the produced state. */
@Suppress("UNCHECKED_CAST")
class LevelsProducer(
    val coin: CoinView?, val timeframe: Timeframe, val marketState: State<*>, val settingsState: State<*>, unused: Any?,
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) =
        CoinLoadJob(coin, timeframe, marketState as MutableState<ScanState>, settingsState as MutableState<Settings>)
            .run(scope as MutableState<Pair<Risk, TradePlan>?>)
}

/** The price (the last candle's close) and the 24-hour change. */
fun PriceHeader(coin: CoinView, price: Double, composer: compose.runtime.ComposerAdapter, changed: Int) = composer.emit {
    Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Bottom) {
        Text(
            NumberFormats.formatSmart(price), Modifier.testTag("price"), color = AppColors.textPrimary, fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
        coin.ticker?.let {
            Text(
                "24h " + NumberFormats.formatSignedPercent(2, it.changePct), Modifier.padding(start = 10.dp, bottom = 4.dp),
                color = app.ui.theme.pickSignColor(it.changePct), fontSize = 13.sp,
            )
        }
    }
}

/** The chart's legend (LegendRow). */
fun ChartLegend(changed: Int, composer: compose.runtime.ComposerAdapter) = composer.emit { LegendRow() }

/** The quick paper trade panel; its pro chart button opens the coin's pro chart. */
fun ActionRow(container: AppViewModelHolder, coin: CoinView, settings: Settings, onOpenPro: (Any?) -> Any?, composer: compose.runtime.ComposerAdapter, changed: Int) =
    composer.emit { PaperTradePanel(container, coin, settings) { onOpenPro(it.symbol) } }

/** The simulation's figures as label/value cards (SimResults). */
@Suppress("UNCHECKED_CAST")
fun StatList(rows: List<*>, composer: compose.runtime.ComposerAdapter, changed: Int) = composer.emit { SimResults(rows as List<Pair<String, String>>) }

/** The tab row (renderTabRow). */
@Suppress("UNCHECKED_CAST")
fun TabBar(tabs: List<String>, selectedIndex: Int, onSelect: (Any?) -> Any?, composer: compose.runtime.ComposerAdapter, changed: Int) =
    renderTabRow(tabs, selectedIndex, onSelect as (Int) -> Unit, composer, changed)

/** The body of the tab animated in: the panel of TradingPanelContent for the tab index. */
@Suppress("UNCHECKED_CAST")
class TabContent(
    val coin: CoinView, val container: AppViewModelHolder, val levels: State<*>, val settings: State<*>, val market: State<*>,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, tab: Any?, composer: Any?, changed: Any?): Any? {
        (composer as compose.runtime.ComposerAdapter).emit {
            (scope as AnimatedContentScope).TradingPanelContent(
                coin, container, levels as MutableState<Pair<Risk, TradePlan>?>, settings as MutableState<Settings>,
                market as MutableState<ScanState>, tab as Int,
            )
        }
        return Unit
    }
}

/** CoinDetailScreen's restart block: the screen again with the same arguments. */
class CoinDetailRestart(val container: AppViewModelHolder, val symbol: String, val onBack: () -> Any?, val onOpenPro: (Any?) -> Any?, val changed: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        CoinDetailScreen(container, symbol, onBack, onOpenPro, composer as compose.runtime.ComposerAdapter, compose.runtime.ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}

/** A state's value, as the compiled form reads it. */
internal fun <T> State<T>.getValue(): T = value
