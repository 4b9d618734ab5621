/*
 * Members that chart.PaintHolder reads on library types. Graph role: details, matchRequest and
 * matchRequestInGraph hand on to a destination's own route and deep-link matching, and graphImpl gives a
 * graph's node searches over its nodes. Paint role: nativeFilter and nativeEffect are the platform
 * objects of a Compose ColorFilter and PathEffect.
 */
package chart

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

val NavDestination.details: NavDestination get() = this

fun NavDestination.matchRequest(request: NavDeepLinkRequest): NavDestination.DeepLinkMatch? = matchDeepLink(request)

/** The graph's best match for [request] with its children and parents, not entering [lastVisited] */
fun NavGraph.matchRequestInGraph(request: NavDeepLinkRequest, lastVisited: NavDestination): NavDestination.DeepLinkMatch? =
    matchDeepLinkComprehensive(request, true, true, lastVisited)

val NavGraph.graphImpl: PaintHolder get() = PaintHolder(this).also { it.entries = nodes }

val ColorFilter.nativeFilter: android.graphics.ColorFilter get() = asAndroidColorFilter()

val PathEffect.nativeEffect: android.graphics.PathEffect get() = asAndroidPathEffect()
