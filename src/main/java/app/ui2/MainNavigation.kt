/*
 * Shows a fading splash screen and the app's main tabbed shell: a Compose Navigation host with a
 * five-tab bottom bar. MainNavigation owns the NavController and reads the current route from its
 * back stack. It passes that route down to BottomNavBar, which highlights the matching tab and
 * reports taps back up. MainNavigation then navigates, and the route that becomes current flows
 * back into the bar. Routes requested from outside arrive as pendingRoute and go through the same
 * controller, and every screen shares the graph object taken from the application context.
 */
package app.ui2

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.brand.AppLogo
import app.theme.ColorValue
import com.smhsignalpro.app.SmhApp

@Composable
fun SplashScreen() {
    // Remembered so that recomposition reuses the same 0-to-1 progress instead of restarting it.
    // Keying the effect on Unit starts the animation only once each time the splash enters
    // composition.
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        alpha.animateTo(1f, tween(1200))
    }
    Box(
        Modifier.fillMaxSize().background(ColorValue.Background).testTag("splash"),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The logo and both text alphas below are all derived from this one progress value.
            AppLogo(120.dp, progress = alpha.value)
            Spacer(Modifier.height(22.dp))
            // The title fades in during the second half of the animation
            Row(
                Modifier.alpha(((alpha.value - 0.45f) / 0.55f).coerceIn(0f, 1f)),
                verticalAlignment = Alignment.Bottom
            ) {
                Text("SMH", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                Text("Signal", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Light)
                Spacer(Modifier.width(8.dp))
                Text("Pro", color = ColorValue.Accent, fontSize = 30.sp, fontWeight = FontWeight.Bold)
            }
            // The tagline's alpha (p - 0.7) / 0.3 stays 0 until progress reaches 0.7. It is 0.5 at
            // 0.85 and 1 at the end, so the tagline appears after the title, whose alpha reaches
            // 0.5 at progress 0.725.
            Spacer(Modifier.height(10.dp))
            Text(
                "Crypto signals, 100% free",
                modifier = Modifier.alpha(((alpha.value - 0.7f) / 0.3f).coerceIn(0f, 1f)),
                color = ColorValue.TextSecondary,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * The list order sets the left-to-right order of the tabs. Each route string must equal a
 * destination declared in MainNavigation's NavHost, or selecting that tab cannot navigate.
 */
val bottomTabs = listOf(
    NavTab("home", "Signals", Icons.Filled.Home),
    NavTab("paper", "Paper", Icons.Filled.ShoppingCart),
    NavTab("track", "Track", Icons.AutoMirrored.Filled.List),
    NavTab("logs", "Logs", Icons.Filled.Info),
    NavTab("settings", "Settings", Icons.Filled.Settings)
)

@Composable
fun BottomNavBar(route: String, onSelect: (NavTab) -> Unit) {
    // navigationBarsPadding comes before height, so the 64dp is the tab area itself and the
    // system-bar inset is added below it. The background is applied first, so it also fills that
    // inset.
    Row(
        Modifier
            .fillMaxWidth()
            .background(ColorValue.NavBar)
            .navigationBarsPadding()
            .height(64.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        bottomTabs.forEach { tab ->

            val selected = route == tab.route

            // This state is created inside a loop, so Compose ties each animation to its position
            // in the loop. The fixed bottomTabs list keeps those positions stable between
            // recompositions.
            val tabBackground by animateColorAsState(
                targetValue = if (selected) ColorValue.TabHighlight else Color.Transparent,
                animationSpec = tween(200),
                label = "tab"
            )

            // Each tab gets its own remembered interaction source, so a ripple shows only on the
            // tab that was pressed.
            val interactor = remember { MutableInteractionSource() }

            // weight(1f) gives every tab an equal share of the row's width.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = interactor,
                        indication = ripple(bounded = false, radius = 28.dp)
                    ) {
                        // The bar only reports the tap. MainNavigation decides whether to
                        // navigate, and the highlight changes only after the back stack's current
                        // route changes.
                        onSelect(tab)

                    }
                    .testTag("tab_" + tab.route),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Box(
                    Modifier
                        .size(36.dp)
                        .background(tabBackground, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        tab.icon,
                        contentDescription = tab.label,
                        modifier = Modifier.size(22.dp),
                        tint =
                            if (selected)
                                Color.White
                            else
                                ColorValue.TextSecondary
                    )
                }

                Spacer(Modifier.height(2.dp))

                Text(
                    text = tab.label,
                    color =
                        if (selected) ColorValue.TextPrimary
                        else ColorValue.TextSecondary,
                    fontSize = 11.sp,
                    fontWeight =
                        if (selected) FontWeight.SemiBold
                        else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
fun MainNavigation(pendingRoute: String, onRouteConsumed: () -> Unit) {

    val navController = rememberNavController()

    val backStackEntry by navController.currentBackStackEntryAsState()

    // This is null until the NavHost has set its graph. orEmpty then turns it into "", which
    // matches no tab, so no tab is highlighted.
    val currentRoute = backStackEntry?.destination?.route

    // The application context must be of this class type, or the cast throws.
    val graph = (LocalContext.current.applicationContext as SmhApp).graph

    // Opens a route requested from outside the navigation, then reports it as handled
    LaunchedEffect(pendingRoute) {

        // A blank route is ignored and is not reported as consumed. Because the effect is keyed on
        // pendingRoute, a caller that resets the value to blank after consumption simply restarts
        // the effect, which then does nothing.
        if (pendingRoute.isNotBlank()) {

            // pendingRoute is the symbol a notification opens: its coin page. launchSingleTop
            // avoids stacking a second copy when that route is already on top.
            navController.navigate("coin/$pendingRoute") { launchSingleTop = true }

            onRouteConsumed()

        }
    }

    Scaffold(

        containerColor = ColorValue.Background,

        bottomBar = {

            BottomNavBar(

                route = currentRoute.orEmpty(),

                onSelect = {

                    if (currentRoute != it.route) {

                        // Tapping the active tab does nothing. Any other tab is pushed onto the
                        // back stack, so Back steps through previously visited tabs.
                        navController.navigate(it.route) { launchSingleTop = true }

                    }

                }

            )
        }

    ) { innerPadding ->

        // The compiled route table (DispatchLambda kind 5) in the scaffold padding.
        ComposeBlocks(0, navController, graph).invoke(innerPadding, compose.runtime.ComposerAdapter.of(currentComposer), 0)
    }
}
