/*
 * The screens as the route table calls them (NavHostRoutes, ScreenRoutes), each handing on to its
 * implementation in app.trading2: coin list, coin detail, paper list, track record, logs,
 * settings, and the pro chart. A source-form screen is called as a composable lambda with the
 * compiled form's composer.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.trading2.PaperList
import app.trading2.PaperTradingUi
import app.trading2.SettingsContent
import app.trading2.SignalContent
import app.trading2.renderHistorySection
import viewmodel.AppViewModelHolder

object Screens {
    @JvmStatic
    fun CoinListScreen(graph: AppViewModelHolder, onOpenCoin: (String) -> Unit, composer: N.o_2, changed: Int) =
        SignalContent(graph, onOpenCoin, composer, changed)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun CoinDetailScreen(
        graph: AppViewModelHolder, symbol: String, onBack: () -> Unit, onOpenPro: (String) -> Unit, composer: N.o_2, changed: Int,
    ) = app.trading2.CoinDetailScreen(graph, symbol, onBack, onOpenPro as (Any?) -> Any?, composer, changed)

    @JvmStatic
    fun ProListScreen(graph: AppViewModelHolder, onOpenPro: (String) -> Unit, composer: N.o_2, changed: Int) =
        source(composer, changed) { PaperList(graph, onOpenPro) }

    @JvmStatic
    fun PortfolioScreen(graph: AppViewModelHolder, composer: N.o_2, changed: Int) =
        renderHistorySection(graph, composer, changed)

    @JvmStatic
    fun LogsScreen(graph: AppViewModelHolder, composer: N.o_2, changed: Int) =
        source(composer, changed) { app.trading2.LogsScreen(graph) }

    @JvmStatic
    fun SettingsScreen(graph: AppViewModelHolder, composer: N.o_2, changed: Int) =
        source(composer, changed) { SettingsContent(graph) }
}

object ProScreens {
    /** Read (and unused) by the bridge's number callback (UiMappers kind 22). */
    @JvmField
    val options = 0

    @JvmStatic
    fun ProDetailScreen(graph: AppViewModelHolder, symbol: String, onBack: () -> Unit, composer: N.o_2, changed: Int) =
        PaperTradingUi.chartScreen(graph, symbol, onBack, composer, changed)
}

/** Runs a source-form screen in the compiled form's composition. */
private fun source(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    V.erased<(Composer, Int) -> Unit>(content)(composer, changed)
}
