/*
 * Supplies the body of each navigation destination, with the kind fixed at construction choosing
 * one of four screens. Each branch builds the callbacks its screen needs from navController and
 * stores them through the composer with updateRememberedValue. A callback is rebuilt only when composer.changedInstance reports
 * navController or composer.rememberedValue returns the Composer.Empty sentinel. The branch then calls the screen with
 * the shared graph. The two detail branches first read the symbol argument from the back stack
 * entry's bundle.
 */
package app.ui2

import androidx.navigation.NavHostController
import viewmodel.AppViewModelHolder
import app.screens.ProScreens
import app.screens.Screens

// Destination bodies of the nav graph; kind selects the screen.
class NavHostRoutes(
    val graph: AppViewModelHolder,
    val navController: NavHostController,
    val kind: Int,
) : (androidx.compose.animation.AnimatedContentScope, androidx.navigation.NavBackStackEntry, compose.runtime.ComposerAdapter, Int) -> Unit {
    /**
     * scope and changed are never read, and every screen is called with 0 as its own changed
     * value.
     */
    override fun invoke(scope: androidx.compose.animation.AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: compose.runtime.ComposerAdapter, changed: Int) {
        when (kind) {
            0 -> {
                val invalid = composer.changedInstance(navController)
                var onOpenCoin = composer.rememberedValue()
                // The coin-list callback is a RouteNavigator of kind 2, so picking symbol BTC
                // navigates to coin/BTC.
                if (invalid || onOpenCoin === androidx.compose.runtime.Composer.Empty) {
                    onOpenCoin = RouteNavigator(navController, 2)
                    composer.updateRememberedValue(onOpenCoin)
                }
                Screens.CoinListScreen(graph, onOpenCoin as (String) -> Unit, composer, 0)
            }
            1 -> {
                val navBundle = backStackEntry.arguments
                // When the entry has no bundle or the bundle has no symbol string, this branch
                // emits nothing, and the destination stays blank instead of failing.
                if (navBundle != null) {
                    val symbol = navBundle.getString("symbol")
                    if (symbol != null) {
                        val empty = androidx.compose.runtime.Composer.Empty
                        val invalidBack = composer.changedInstance(navController)
                        var onBack = composer.rememberedValue()
                        // The back and pro callbacks are cached independently. The pro one is a
                        // RouteNavigator of kind 0, so it opens pro/<symbol>.
                        if (invalidBack || onBack === empty) {
                            onBack = PopBackAction(navController, 2)
                            composer.updateRememberedValue(onBack)
                        }
                        val invalidOpen = composer.changedInstance(navController)
                        var onOpenPro = composer.rememberedValue()
                        if (invalidOpen || onOpenPro === empty) {
                            onOpenPro = RouteNavigator(navController, 0)
                            composer.updateRememberedValue(onOpenPro)
                        }
                        Screens.CoinDetailScreen(
                            graph,
                            symbol,
                            onBack as () -> Unit,
                            onOpenPro as (String) -> Unit,
                            composer,
                            0
                        )
                    }
                }
            }
            2 -> {
                val navBundle = backStackEntry.arguments
                if (navBundle != null) {
                    val symbol = navBundle.getString("symbol")
                    if (symbol != null) {
                        val invalid = composer.changedInstance(navController)
                        var onBack = composer.rememberedValue()
                        // The back callback here is PopBackAction built with 3, while the coin detail
                        // screen uses 2.
                        if (invalid || onBack === androidx.compose.runtime.Composer.Empty) {
                            onBack = PopBackAction(navController, 3)
                            composer.updateRememberedValue(onBack)
                        }
                        ProScreens.ProDetailScreen(graph, symbol, onBack as () -> Unit, composer, 0)
                    }
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here and shows the pro list, whose items
                // open pro/<symbol> through RouteNavigator kind 1.
                val invalid = composer.changedInstance(navController)
                var onOpenPro = composer.rememberedValue()
                if (invalid || onOpenPro === androidx.compose.runtime.Composer.Empty) {
                    onOpenPro = RouteNavigator(navController, 1)
                    composer.updateRememberedValue(onOpenPro)
                }
                Screens.ProListScreen(graph, onOpenPro as (String) -> Unit, composer, 0)
            }
        }
    }
}
