/*
 * Turns a symbol into a navigation call: kinds 0 and 1 open pro/<symbol> with different NavigationLambda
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
            0 -> navController.navigate("pro/$symbol", NavigationLambda(26) as NavOptionsBuilder.() -> Unit)
            1 -> navController.navigate("pro/$symbol", NavigationLambda(27) as NavOptionsBuilder.() -> Unit)
            else -> navController.navigate("coin/$symbol", NavigationLambda(28) as NavOptionsBuilder.() -> Unit)
        }
    }
}
