/*
 * NavGraphBuilder.composable under the compiled form's R8 name (U2.a_2.w), handing on to
 * navigation-compose; the destination content is a compiled-form body or a composable lambda.
 */
package U2

import V.erased
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

object a_2 {
    /** composable(route, arguments, enterTransition, exitTransition, content); mask bits mark defaults */
    @JvmStatic
    fun w(builder: NavGraphBuilder, route: String, arguments: List<NamedNavArgument>?, enter: Any?, exit: Any?, content: Any, mask: Int) {
        val body: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = erased(V.e_2.of(content))
        builder.composable(
            route, arguments ?: emptyList(),
            enterTransition = enter?.let { compose.animation.TransitionScope.transition(it) }, exitTransition = exit?.let { compose.animation.TransitionScope.transition(it) },
            content = body,
        )
    }
}
