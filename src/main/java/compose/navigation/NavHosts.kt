/*
 * NavHost for compiled-form code (navHost), handing on to the real navigation-compose.
 */
package compose.navigation

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.erased
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * Static entry point for compiled-form callers. The whole NavHost call runs inside composer.emit
 * on the real composer.
 */
object NavHosts {
    /** NavHost(navController, startDestination "home", modifier, enter/exit transitions, builder) */
    @JvmStatic
    fun navHost(
        navController: Any, modifier: Modifier?, contentAlignment: Any?, enter: Any?, exit: Any?, popEnter: Any?,
        popExit: Any?, builder: Any, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        // Without an enter value a fadeIn is used. The chosen lambda is kept in a local because
        // the pop enter transition falls back to it too.
        val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
            if (enter != null) compose.animation.TransitionScope.transition(enter) else ({ androidx.compose.animation.fadeIn() })
        // Likewise, a missing exit becomes fadeOut, which also serves as the pop exit fallback.
        val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
            if (exit != null) compose.animation.TransitionScope.transition(exit) else ({ androidx.compose.animation.fadeOut() })
        // The start destination is always the route "home", so the builder has to register that
        // route. navController is cast to NavHostController, and the builder is reinterpreted
        // through erased as a NavGraphBuilder receiver lambda.
        NavHost(
            navController as NavHostController, "home", modifier ?: Modifier,
            enterTransition = enterTransition, exitTransition = exitTransition,
            popEnterTransition = if (popEnter != null) compose.animation.TransitionScope.transition(popEnter) else enterTransition,
            popExitTransition = if (popExit != null) compose.animation.TransitionScope.transition(popExit) else exitTransition,
            builder = erased<NavGraphBuilder.() -> Unit>(builder),
        )
    }
}
