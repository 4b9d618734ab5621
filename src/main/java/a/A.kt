/*
 * Compose members of the R8-merged class a.a_2: StateFlow.collectAsState (p), NavHost (d) and
 * the cached Filled.PlayArrow vector (field d), handing on to the real runtime and navigation-compose.
 */
package a

import N.emit
import N.o_2
import V.erased
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.savedstate.write
import kotlinx.coroutines.flow.StateFlow

object a_2 {
    /** the Filled.PlayArrow vector, built once by its first user */
    @JvmField
    var d: ImageVector? = null

    @JvmStatic
    fun <T> p(flow: StateFlow<T>, composer: o_2): State<T> {
        var state: State<T>? = null
        composer.emit { state = flow.collectAsState() }
        return state!!
    }

    /** NavHost(navController, startDestination "home", modifier, enter/exit transitions, builder) */
    @JvmStatic
    fun d(
        navController: Any, modifier: Modifier?, contentAlignment: Any?, enter: Any?, exit: Any?, popEnter: Any?,
        popExit: Any?, builder: Any, composer: o_2, changed: Int,
    ) = composer.emit {
        val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
            if (enter != null) compose.animation.TransitionScope.transition(enter) else ({ androidx.compose.animation.fadeIn() })
        val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
            if (exit != null) compose.animation.TransitionScope.transition(exit) else ({ androidx.compose.animation.fadeOut() })
        NavHost(
            navController as NavHostController, "home", modifier ?: Modifier,
            enterTransition = enterTransition, exitTransition = exitTransition,
            popEnterTransition = if (popEnter != null) compose.animation.TransitionScope.transition(popEnter) else enterTransition,
            popExitTransition = if (popExit != null) compose.animation.TransitionScope.transition(popExit) else exitTransition,
            builder = erased<NavGraphBuilder.() -> Unit>(builder),
        )
    }

    /** SavedStateWriter.putSavedState(key, value) on [bundle] (savedstate; a null value is stored as null) */
    @JvmStatic
    fun K(bundle: android.os.Bundle, key: String, value: android.os.Bundle?) =
        if (value == null) bundle.write { putNull(key) }
        else bundle.write { putSavedState(key, value) }

    /** SavedStateWriter.putString(key, value) on [bundle] (savedstate; a null value is stored as null) */
    @JvmStatic
    fun L(key: String, value: String?, bundle: android.os.Bundle) =
        if (value == null) bundle.write { putNull(key) }
        else bundle.write { putString(key, value) }

    /** SavedStateWriter.putStringList(key, value) on [bundle] (savedstate) */
    @JvmStatic
    fun M(bundle: android.os.Bundle, key: String, value: List<String>) =
        bundle.write { putStringList(key, value) }
}
