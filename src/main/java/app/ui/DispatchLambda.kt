/*
 * Bundles several one-argument callbacks behind one class: the constructor stores an integer
 * selector and two captured values, and invoke casts those captures and its argument to the types
 * that selector expects before running the matching branch. The branches adjust a navigation
 * target, rebind a lifecycle observer, register routes, turn streamed JSON price messages into
 * ticks on a shared feed, fill lazy lists, and draw a price path against a threshold line. Callers
 * must pair each kind with captures of matching types, or the first cast throws
 * ClassCastException. Any kind outside 0..9 runs the last branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import app.ui2.NavigationLambda
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import androidx.navigation.NavController
import androidx.navigation.internal.NavControllerImpl
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import viewmodel.AppViewModelHolder
import app.data.MarketFeed
import app.model.Threshold
import app.model.Tick
import app.screens.ItemKey
import app.ui2.ScreenRoutes
import app.ui2.NavHostRoutes
import app.ui2.NavTab
import app.theme.Colors
import app.trading2.NoSignalsContent
import app.trading2.NothingLoggedContent
import app.trading2.pointX
import app.trading2.pointY
import app.trading2.ListItemContent
import app.widgets.ItemTypeLambda
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * Single-argument function object; [kind] selects which body runs.
 */
class DispatchLambda(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Any? {
    // Binds a lifecycle owner to the controller (kind 2).
    constructor(model: NavHostController, navController: LifecycleOwner) : this(2, navController, model)

    /**
     * Most kinds return Unit; kinds 1, 2 and 7 return the value built in their branch instead.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val err = first as NavDestination
            val model = second as NavHostController
            val k = arg as NavOptionsBuilder

            val anim = k.a
            anim.d = 0
            anim.e = 0

            if (err is NavGraph) {
                val inner = err.hierarchy
                // Pop up to the start destination when no ancestor matches the current parent.
                if (inner.none { actionErr -> actionErr == model.b.g()?.n }) {
                    // generateSequence applies the step to each element until it returns null, so
                    // last() yields the final element of the chain that starts at model.b.h().
                    val nearest = generateSequence<Any>(model.b.h(), NavigationLambda(4)).last()
                    // These two fields are written only when no entry from hierarchy matches, so a
                    // matching case keeps only the zeroed values set above.
                    k.d = (nearest as NavDestination).m.b
                    k.f = true
                }
            }
            Unit
        }
        2 -> {
            val model = second as NavHostController
            val navController = first as LifecycleOwner
            val r = model.b.r
            // A repeated call with the same owner does nothing. On a change the observer is
            // detached from the previous owner before it is attached to the new one, so only one
            // lifecycle drives it.
            if (navController != model.b.n) {
                model.b.n?.lifecycle?.removeObserver(r)
                model.b.n = navController
                navController.lifecycle.addObserver(r)
            }
            compose.navigation.NoOpDisposableResult()
        }
        4 -> {
            val activeShown = first as String
            val model = second as NavHostController
            val sym = arg as NavTab
            // Only switches when the tapped symbol differs from the one already shown, so tapping
            // the active symbol again does nothing.
            if (activeShown != sym.route) model.navigate(sym.route, NavigationLambda(21) as NavOptionsBuilder.() -> Unit)
            Unit
        }
        5 -> {
            val tabs = first as AppViewModelHolder
            val model = second as NavHostController
            val m = arg as NavGraphBuilder
            // Routes are registered in order: home, the two symbol routes coin/{symbol} and
            // pro/{symbol}, then paper, track, logs and settings. The integer passed to
            // NavHostRoutes or ScreenRoutes picks the screen for each route.
            compose.navigation.NavBuilders.composable(m, "home", null, null, null, compose.runtime.ComposableLambdaAdapter(-297392049, NavHostRoutes(tabs, model, 0), true), 254)
            // Each symbol route fetches a fresh object, stores argType on it and reads it back,
            // falling back to argType when that read is null. The result becomes the single
            // argument declaration for the route.
            val coinDefaultPlan = NavArgumentBuilder()
            val argType = NavType.StringType
            coinDefaultPlan.type = argType
            val coinArgs = coinDefaultPlan.type as NavType<*>? ?: argType
            compose.navigation.NavBuilders.composable(
                m, "coin/{symbol}", listOf(navArgument("symbol") { type = coinArgs }), NavigationLambda(17), NavigationLambda(18),
                compose.runtime.ComposableLambdaAdapter(-45580872, NavHostRoutes(tabs, model, 1), true),
                180,
            )
            val proDefaultPlan = NavArgumentBuilder()
            proDefaultPlan.type = argType
            val proArgs = proDefaultPlan.type as NavType<*>? ?: argType
            compose.navigation.NavBuilders.composable(
                m, "pro/{symbol}", listOf(navArgument("symbol") { type = proArgs }), NavigationLambda(19), NavigationLambda(20),
                compose.runtime.ComposableLambdaAdapter(2065110487, NavHostRoutes(tabs, model, 2), true),
                180,
            )
            compose.navigation.NavBuilders.composable(
                m, "paper", null, null, null,
                compose.runtime.ComposableLambdaAdapter(-119165450, NavHostRoutes(tabs, model, 3), true),
                254,
            )

            compose.navigation.NavBuilders.composable(m, "track", null, null, null, compose.runtime.ComposableLambdaAdapter(1991525909, ScreenRoutes(tabs, 0), true), 254)

            compose.navigation.NavBuilders.composable(m, "logs", null, null, null, compose.runtime.ComposableLambdaAdapter(-192750028, ScreenRoutes(tabs, 1), true), 254)

            compose.navigation.NavBuilders.composable(
                m,
                "settings",
                null,
                null,
                null,
                compose.runtime.ComposableLambdaAdapter(1917941331, ScreenRoutes(tabs, 2), true),
                254
            )
            Unit
        }
        6 -> {
            val title = first as MarketFeed
            val norm = second as String
            val msg = arg as String
            try {
                val json = JSONObject(msg)
                val lp = json.optString("r", "")
                val p2 = lp.toDoubleOrNull()
                if (p2 != null) {
                    val ts = json.optLong("T", 0L)
                    val pt = Tick(p2, ts)
                    title.prices += Pair(norm, pt)
                }
            } catch (e: JSONException) {
            }
            Unit
        }
        8 -> {
            val values = first as List<*>
            val conversionSource = second as SimpleDateFormat
            val arg = arg as compose.lazy.ListScope
            // An empty list adds an "empty" item first, and the regular items are still registered
            // with a count of zero.
            if (values.isEmpty()) compose.lazy.ListScope.addItem(arg, "empty", NothingLoggedContent)
            arg.addItems(
                values.size,
                compose.lazy.ItemKeyFunction(19, ItemKey(17), values),
                ItemTypeLambda(1, values),
                compose.runtime.ComposableLambdaAdapter(-632812321, ListItemContent(0, values, conversionSource), true),
            )
            Unit
        }
        9 -> {
            val prices = first as ArrayList<Double>
            val level = second as MutableState<Any?>
            val scope = arg as compose.graphics.DrawScopeOps
            // With prices 10, 12 and 15, low is 10 and range is 5. When all prices are equal the
            // spread is 0, and range falls back to 1 so the y mapping still gets a non-zero range.
            val low = prices.min()
            val spread = prices.max() - low
            val range = if (!(spread > 0.0)) 1.0 else spread
            val pad = scope.dpToPx(10)
            val lineColor = compose.graphics.ColorValues.copy(0.3f, Colors.accent)
            val levelY = pointY(pad, low, range, scope, (level.value as Threshold).level)
            // Offsets are two floats packed into one long: x in the high bits, y in the low bits.
            val lineStart = (levelY.toRawBits().toLong() and 0xffffffffL) or (pad.toRawBits().toLong() shl 32)
            // The high 32 bits of scope.packedSize() are read as a float x value, and the line stops pad
            // short of it. For example, 300 with pad 10 ends at 290.
            val lineEndX = Float.fromBits((scope.packedSize() shr 32).toInt()) - pad
            // Same inputs as levelY, so the dashed threshold line is horizontal.
            val lineEndY = pointY(pad, low, range, scope, (level.value as Threshold).level)
            compose.graphics.DrawScopeOps.drawLineDefaulted(
                scope, lineColor, lineStart,
                (lineEndX.toRawBits().toLong() shl 32) or (lineEndY.toRawBits().toLong() and 0xffffffffL), 0f,
                compose.graphics.GraphicsShape.dashPathEffect(floatArrayOf(6f, 6f)), 472,
            )
            val path = compose.graphics.Paths.newPath()
            // The first point starts the path and each later point extends it, so the points
            // connect in index order.
            prices.forEachIndexed { i, value ->
                if (i == 0) {
                    path.moveTo(pointX(pad, scope, prices, i), pointY(pad, low, range, scope, value))
                } else {
                    path.lineTo(pointX(pad, scope, prices, i), pointY(pad, low, range, scope, value))
                }
            }
            // The last price is compared with the threshold level, and a price equal to the level
            // counts as positive.
            val pathColor = if (prices.last() >= (level.value as Threshold).level) Colors.positive else Colors.negative
            val strokeWidth = scope.dpToPx(2)
            compose.graphics.DrawScopeOps.drawPathDefaulted(scope, path, pathColor, 0f, compose.graphics.stroke(strokeWidth, 0f, 0, 0, null, 30), 52)
            Unit
        }
        else -> {
            val state = first as MutableState<Any?>
            val conversionSource = second as SimpleDateFormat
            val arg = arg as compose.lazy.ListScope
            // Works like kind 8, but the list is read from the state holder, so both the empty
            // check and the items use its current value.
            if ((state.value as List<*>).isEmpty()) compose.lazy.ListScope.addItem(arg, "empty", NoSignalsContent)
            val values = state.value as List<*>
            arg.addItems(
                values.size,
                compose.lazy.ItemKeyFunction(22, ItemKey(28), values),
                ItemTypeLambda(4, values),
                compose.runtime.ComposableLambdaAdapter(-632812321, ListItemContent(2, values, conversionSource), true),
            )
            Unit
        }
    }
}

/*
 * The navigation runtime's members as kinds 0 and 2 read them under R8 names, handing on to
 * navigation 2.9: the controller's impl (b: current destination g, graph h, lifecycle observer r
 * and owner n), a destination's id (m.b) and parent (n), and the NavOptionsBuilder fields of kind 0
 * (a: the animations d/e, d: the pop-up destination, f: its inclusive flag).
 */
private fun NavController.field(name: String): java.lang.reflect.Field =
    NavController::class.java.getDeclaredField(name).apply { isAccessible = true }

private val NavHostController.b: NavControllerImpl get() = field("impl").get(this) as NavControllerImpl
private fun NavControllerImpl.g(): NavDestination? = currentDestination
private fun NavControllerImpl.h(): NavDestination = graph
private val NavControllerImpl.r: LifecycleObserver get() = lifecycleObserver
private var NavControllerImpl.n: LifecycleOwner?
    get() = lifecycleOwner
    set(value) = NavControllerImpl::class.java.getDeclaredField("lifecycleOwner").let { it.isAccessible = true; it.set(this, value) }
private val NavDestination.m: NavDestination get() = this
private val NavDestination.b: Int get() = id
private val NavDestination.n: NavDestination? get() = parent

private class OptionsAnims(val options: NavOptionsBuilder) {
    var d = -1
        set(value) {
            field = value
            options.anim { enter = value }
        }
    var e = -1
        set(value) {
            field = value
            options.anim { exit = value }
        }
}

private val NavOptionsBuilder.a get() = OptionsAnims(this)
private var NavOptionsBuilder.d: Int
    get() = popUpToId
    set(value) = popUpTo(value) {}
private var NavOptionsBuilder.f: Boolean
    get() = NavOptionsBuilder::class.java.getDeclaredField("inclusive").let { it.isAccessible = true; it.getBoolean(this) }
    set(value) = popUpTo(popUpToId) { inclusive = value }
