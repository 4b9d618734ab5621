/* R8 names of androidx.navigation types as the Kotlin callers read them (typealiases: the real types). */
package A1

typealias G = androidx.navigation.NavHostController
typealias m_2 = androidx.navigation.NavBackStackEntry
