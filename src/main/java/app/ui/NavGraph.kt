/* Navigation names of chart.PaintHolder's graph role: a NavDestination, a NavGraph and a destination's DeepLinkMatch. */
package app.ui

typealias NavEntry = androidx.navigation.NavDestination
typealias NavGraph = androidx.navigation.NavGraph
typealias RouteResult = androidx.navigation.NavDestination.DeepLinkMatch
