/*
 * Holds one tab's route, label and icon, and toString prints them under the name Tab.
 */
package app.ui2

data class NavTab(
    val route: String,
    val label: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
) {
    override fun toString(): String = "Tab(route=$route, label=$label, icon=$icon)"
}
