/*
 * Turns a symbol into a navigation call: kinds 0 and 1 open pro/<symbol> with different A1.a_2
 * option lambdas, and any other kind opens coin/<symbol>, so kind 2 with ETH goes to coin/ETH.
 */
package app.ui2

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

// Navigates to the pro or coin route of the given symbol.
class RouteNavigator(
    val navController: NavHostController,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(symbol: String) {
        when (kind) {
            0 -> navController.navigate("pro/$symbol", A1.a_2(26) as NavOptionsBuilder.() -> Unit)
            1 -> navController.navigate("pro/$symbol", A1.a_2(27) as NavOptionsBuilder.() -> Unit)
            else -> navController.navigate("coin/$symbol", A1.a_2(28) as NavOptionsBuilder.() -> Unit)
        }
    }
}
