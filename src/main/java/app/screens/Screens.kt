/*
 * The screen facades the compiled-form route table calls with an explicit composer (Screens,
 * ProScreens): each hands on to the screen's compiled-form function, or runs its source-form
 * composable on the composer through compose.runtime.emit.
 */
package app.screens

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import app.trading2.LogsScreen
import app.trading2.PaperList
import app.trading2.PaperTradingUi
import app.trading2.SettingsContent
import app.trading2.SignalContent
import app.trading2.renderHistorySection
import viewmodel.AppViewModelHolder

object Screens {
    /** home: the signal list */
    @JvmStatic
    fun CoinListScreen(graph: AppViewModelHolder, onOpenCoin: (String) -> Unit, composer: ComposerAdapter, changed: Int) =
        SignalContent(graph, onOpenCoin, composer, changed)

    /** coin/{symbol}: the coin's detail */
    @JvmStatic
    fun CoinDetailScreen(graph: AppViewModelHolder, symbol: String, onBack: () -> Unit, onOpenPro: (String) -> Unit, composer: ComposerAdapter, changed: Int) =
        app.trading2.CoinDetailScreen(graph, symbol, onBack, compose.runtime.erased(onOpenPro), composer, changed)

    /** paper: the paper-trading list, opening a symbol's pro chart */
    @JvmStatic
    fun ProListScreen(graph: AppViewModelHolder, onOpenPro: (String) -> Unit, composer: ComposerAdapter, changed: Int) =
        composer.emit { PaperList(graph, onOpenPro) }

    /** track: the signal track record */
    @JvmStatic
    fun PortfolioScreen(graph: AppViewModelHolder, composer: ComposerAdapter, changed: Int) = renderHistorySection(graph, composer, changed)

    @JvmStatic
    fun LogsScreen(graph: AppViewModelHolder, composer: ComposerAdapter, changed: Int) = composer.emit { LogsScreen(graph) }

    @JvmStatic
    fun SettingsScreen(graph: AppViewModelHolder, composer: ComposerAdapter, changed: Int) = composer.emit { SettingsContent(graph) }
}

object ProScreens {
    /** Read (and unused) by the bridge's number callback (UiMappers kind 22). */
    @JvmField
    val options = 0

    /** pro/{symbol}: the live chart with drawing tools and the paper panel */
    @JvmStatic
    fun ProDetailScreen(graph: AppViewModelHolder, symbol: String, onBack: () -> Unit, composer: ComposerAdapter, changed: Int) =
        PaperTradingUi.chartScreen(graph, symbol, compose.runtime.erased(onBack), composer, changed)
}
