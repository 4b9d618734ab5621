/*
 * Navigation types under the R8 names DispatchLambda kind 0 (the deep-link NavOptions of
 * NavController.navigate) reads: typealiases of the real types, and k_2.b = NavDestination.hierarchy.
 */
package A1

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

typealias A_2 = NavDestination
typealias C_2 = androidx.navigation.NavGraph
typealias K_2 = androidx.navigation.NavOptionsBuilder

object k_2 {
    @JvmStatic
    fun b(destination: NavDestination): Sequence<NavDestination> = destination.hierarchy
}

/** A navigator's back-stack state (ActionLambda kind 0 is its pop, over the lock a and the back stack b). */
typealias r_2 = androidx.navigation.NavigatorState
