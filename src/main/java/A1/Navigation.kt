/* R8 names of androidx.navigation types as the Kotlin callers read them (typealiases: the real types; L_2.d is NavType.StringType). */
package A1

typealias G = androidx.navigation.NavHostController
typealias m_2 = androidx.navigation.NavBackStackEntry
typealias D_2 = androidx.navigation.NavGraphBuilder
typealias e_2 = androidx.navigation.NavType<*>

object L_2 {
    @JvmField val d: androidx.navigation.NavType<String?> = androidx.navigation.NavType.StringType
}

typealias N_2 = androidx.navigation.Navigator<*>
