/*
 * The app's navigation lambdas, merged into one class by kind: 21 and 26-28 are the NavOptions of
 * navigate() (a route already on top is not stacked again, as MainNavigation does); 29 is the
 * NavHost's enter transition and 17-20 the enter/exit transitions of the coin and pro routes, fades
 * of 180 ms like the NavHost's exit (UiMappers#0).
 */
package app.ui2

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavOptionsBuilder

class NavigationLambda(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        17, 19, 29 -> fadeIn(tween(180))
        18, 20 -> fadeOut(tween(180))
        // the step of findStartDestination: a graph's start destination (DispatchLambda kind 0)
        4 -> (p1 as? androidx.navigation.NavGraph)?.let { it.findNode(it.startDestinationId) }
        else -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
    }
}
