/*
 * Chooses one of three screens that need only the shared graph: kind 0 is the portfolio, 1 the
 * logs, and any other value the settings screen.
 */
package app.ui2

import viewmodel.AppViewModelHolder
import app.screens.Screens

// Destinations that only need the graph; kind selects the screen.
class ScreenRoutes(
    val graph: AppViewModelHolder,
    val kind: Int,
) : (androidx.compose.animation.AnimatedContentScope, androidx.navigation.NavBackStackEntry, compose.runtime.ComposerAdapter, Int) -> Unit {
    /**
     * The scope, back stack entry and changed flags are ignored, and each screen receives 0 as its
     * changed value.
     */
    override fun invoke(scope: androidx.compose.animation.AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: compose.runtime.ComposerAdapter, changed: Int) {
        when (kind) {
            0 -> Screens.PortfolioScreen(graph, composer, 0)
            1 -> Screens.LogsScreen(graph, composer, 0)
            else -> Screens.SettingsScreen(graph, composer, 0)
        }
    }
}
