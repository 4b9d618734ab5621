/* The app's back action for the detail destinations (kinds 2 and 3): pops the navigation back stack. */
package app.ui2

import androidx.navigation.NavHostController

class PopBackAction(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
