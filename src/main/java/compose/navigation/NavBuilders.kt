/*
 * NavGraphBuilder.composable for compiled-form code (NavBuilders.composable), handing on to
 * navigation-compose; the destination content is a compiled-form body or a composable lambda.
 */
package compose.navigation

import compose.runtime.erased
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

object NavBuilders {
    /** composable(route, arguments, enterTransition, exitTransition, content); mask bits mark defaults */
    @JvmStatic
    fun composable(builder: NavGraphBuilder, route: String, arguments: List<NamedNavArgument>?, enter: Any?, exit: Any?, content: Any, mask: Int) {
        val body: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = erased(compose.runtime.ComposableLambdaAdapter.of(content))
        builder.composable(
            route, arguments ?: emptyList(),
            enterTransition = enter?.let { compose.animation.TransitionScope.transition(it) }, exitTransition = exit?.let { compose.animation.TransitionScope.transition(it) },
            content = body,
        )
    }
}
