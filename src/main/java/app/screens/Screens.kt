/*
 * The screen facades the compiled-form route table calls with an explicit composer (Screens,
 * ProScreens): each hands on to the screen's compiled-form function, or runs its source-form
 * composable on the composer through N.emit.
 */
package app.screens

import N.emit
import N.o_2
// waits for detail2 (CoinWidgets.kt): import app.trading2.CoinDetailScreen
// waits for tabs2 (CoinWidgetsKt.6.kt): import app.trading2.LogsScreen
// waits for tabs2 (CoinWidgetsKt.6.kt): import app.trading2.PaperList
// waits for prochart (PaperTradingUi.kt): import app.trading2.PaperTradingUi
// waits for tabs2 (CoinWidgetsKt.9.kt): import app.trading2.SettingsContent
// waits for home2 (CoinWidgetsKt.4.kt): import app.trading2.SignalContent
// waits for tabs2 (CoinWidgetsKt.kt): import app.trading2.renderHistorySection
import viewmodel.AppViewModelHolder

object Screens {
    /** home: the signal list */
    @JvmStatic
    fun CoinListScreen(graph: AppViewModelHolder, onOpenCoin: (String) -> Unit, composer: o_2, changed: Int) =
        Unit // waits for home2: SignalContent(graph, onOpenCoin, composer, changed)

    /** coin/{symbol}: the coin's detail */
    @JvmStatic
    fun CoinDetailScreen(graph: AppViewModelHolder, symbol: String, onBack: () -> Unit, onOpenPro: (String) -> Unit, composer: o_2, changed: Int) =
        Unit // waits for detail2: CoinDetailScreen(graph, symbol, onBack, V.erased(onOpenPro), composer, changed)

    /** paper: the paper-trading list, opening a symbol's pro chart */
    @JvmStatic
    fun ProListScreen(graph: AppViewModelHolder, onOpenPro: (String) -> Unit, composer: o_2, changed: Int) =
        Unit // waits for tabs2: composer.emit { PaperList(graph, onOpenPro) }

    /** track: the signal track record */
    @JvmStatic
    fun PortfolioScreen(graph: AppViewModelHolder, composer: o_2, changed: Int) = Unit // waits for tabs2: renderHistorySection(graph, composer, changed)

    @JvmStatic
    fun LogsScreen(graph: AppViewModelHolder, composer: o_2, changed: Int) = Unit // waits for tabs2: composer.emit { LogsScreen(graph) }

    @JvmStatic
    fun SettingsScreen(graph: AppViewModelHolder, composer: o_2, changed: Int) = Unit // waits for tabs2: composer.emit { SettingsContent(graph) }
}

object ProScreens {
    /** Read (and unused) by the bridge's number callback (UiMappers kind 22). */
    @JvmField
    val options = 0

    /** pro/{symbol}: the live chart with drawing tools and the paper panel */
    @JvmStatic
    fun ProDetailScreen(graph: AppViewModelHolder, symbol: String, onBack: () -> Unit, composer: o_2, changed: Int) =
        Unit // waits for prochart: PaperTradingUi.chartScreen(graph, symbol, V.erased(onBack), composer, changed)
}
