/*
 * Implements a one-argument function whose behaviour depends on which constructor built it, with
 * the same fields reused for different roles. With kind 0, given a transition scope, it reads the
 * stored z-index of the entry being left and adjusts it up or down for the entry being entered. It
 * records that value in a shared map and combines three supplied functions into one transform, or
 * returns a fixed default when the entry is not in the tracked list. With kind 1 it opens a
 * market-data web socket for a symbol and interval when a flag state is true. It then wraps the
 * socket, or null, in a SocketCloser result.
 */
package app.state

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import compose.runtime.SeriesData
import viewmodel.AppViewModelHolder
import java.util.Locale
import androidx.compose.animation.SizeTransform
import app.market2.SocketClient
import app.candles.NetworkHolder

private const val PRIMARY_WEBSOCKET_BASE_URL = "wss://stream.binance.com:9443"
private const val FALLBACK_WEBSOCKET_BASE_URL = "wss://data-stream.binance.vision"

class KlineStreamer : (Any?) -> Any? {
    /**
     * 0 selects the transition branch and 1 selects the streaming branch; the else branch takes
     * any non-zero value.
     */
    @JvmField val kind: Int
    @JvmField val holder: Any?
    @JvmField val key: Any?
    @JvmField val flag: MutableState<Any?>
    /**
     * In kind 0 these three values are the enter, exit and size functions applied to the scope; in
     * kind 1 they are the interval, value and number states handed to the socket.
     */
    @JvmField val firstValue: Any?
    @JvmField val secondValue: Any?
    @JvmField val thirdValue: Any?
    @JvmField val listState: State<Any?>

    /**
     * Builds the streaming variant; the last parameter is stored in listState and flag keeps its
     * own parameter.
     */
    constructor(
        holder: AppViewModelHolder,
        key: String,
        flag: MutableState<Any?>,
        firstValue: MutableState<Any?>,
        secondValue: MutableState<Any?>,
        thirdValue: SeriesData,
        listState: MutableState<Any?>
    ) {
        kind = 1
        this.holder = holder
        this.key = key
        this.flag = flag
        this.firstValue = firstValue
        this.secondValue = secondValue
        this.thirdValue = thirdValue
        this.listState = listState
    }

    constructor(
        holder: androidx.collection.MutableObjectFloatMap<Any?>,
        key: androidx.navigation.compose.ComposeNavigator,
        firstValue: (Any?) -> Any?,
        secondValue: (Any?) -> Any?,
        thirdValue: (Any?) -> Any?,
        listState: State<Any?>,
        flag: MutableState<Any?>
    ) {
        kind = 0
        this.holder = holder
        this.key = key
        this.firstValue = firstValue
        this.secondValue = secondValue
        this.thirdValue = thirdValue
        this.listState = listState
        this.flag = flag
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val zIndices = holder as androidx.collection.MutableObjectFloatMap<Any?>
                val composeNavigator = key as androidx.navigation.compose.ComposeNavigator
                val enterTransition = firstValue as (Any?) -> Any?
                val exitTransition = secondValue as (Any?) -> Any?
                val sizeTransform = thirdValue as (Any?) -> Any?
                val scope = input as compose.animation.TransitionScope
                val transform: androidx.compose.animation.ContentTransform
                if ((listState.value as List<*>).contains(scope.initialState())) {
                    val initialId = (scope.initialState() as androidx.navigation.NavBackStackEntry).q
                    // A negative index means the entry has no stored z-index yet, so 0 is recorded
                    // for it.
                    val index = zIndices.c(initialId)
                    var zIndex: Float
                    if (index >= 0) {
                        zIndex = zIndices.c[index]
                    } else {
                        zIndices.e(initialId, 0.0f)
                        zIndex = 0.0f
                    }
                    // The stored value is adjusted only when the two entries' ids differ. For
                    // example, with a stored 0 and both flags false the target gets 1; if either
                    // flag is true it gets -1, and identical ids keep 0.
                    if ((scope.targetState() as androidx.navigation.NavBackStackEntry).q != (scope.initialState() as androidx.navigation.NavBackStackEntry).q) {
                        // Pops draw below the current entry, pushes above it
                        if (!(composeNavigator.c.value as Boolean) && !(flag.value as Boolean)) {
                            zIndex += 1.0f
                        } else {
                            zIndex -= 1.0f
                        }
                    }
                    // The target entry's z-index is written back into the shared map, so the next
                    // transition starting from it reads this value.
                    zIndices.e((scope.targetState() as androidx.navigation.NavBackStackEntry).q, zIndex)
                    val enter = enterTransition.invoke(scope) as androidx.compose.animation.EnterTransition
                    val exit = exitTransition.invoke(scope) as androidx.compose.animation.ExitTransition
                    val size = sizeTransform.invoke(scope) as SizeTransform
                    transform = androidx.compose.animation.ContentTransform(enter, exit, zIndex, size)
                } else {
                    // Entries outside the tracked list get this fixed transform and leave the
                    // z-index map untouched.
                    transform = compose.animation.AnimatedContents.togetherWith(androidx.compose.animation.EnterTransition.None, androidx.compose.animation.ExitTransition.None)
                }
                transform
            }
            else -> {
                val container = holder as AppViewModelHolder
                val symbol = key as String
                val interval = firstValue as MutableState<Any?>
                val valueState = secondValue as MutableState<Any?>
                val numberState = thirdValue as SeriesData
                val extraState = listState as MutableState<Any?>
                val socket: SocketClient?
                if (flag.value as Boolean) {
                    val client = (container.network as NetworkHolder).client
                    val scope = container.scope as kotlinx.coroutines.CoroutineScope
                    val candidates = arrayOfNulls<String>(2)
                    // Locale.ROOT keeps the lowercasing independent of the device language, so the
                    // stream path is the same on every phone.
                    val lowerSymbol = symbol.lowercase(Locale.ROOT)
                    val path = "/ws/" + lowerSymbol + "@kline_" + (interval.value as String)
                    candidates[0] = PRIMARY_WEBSOCKET_BASE_URL + path
                    candidates[1] = FALLBACK_WEBSOCKET_BASE_URL + path
                    // The list keeps the primary address first and the fallback second, in the
                    // order the candidates were filled.
                    val urls = listOf(*candidates)
                    val onMessage = chart.ChartCallback(container, symbol, valueState, numberState, extraState, 2)
                    socket = SocketClient(client, scope, urls.filterNotNull(), onMessage = { onMessage(it) })
                    // The socket is connected as soon as it is created, so each kind 1 call with
                    // the flag on starts its own connection.
                    socket.connect()
                } else {
                    socket = null
                }
                // The socket is null here whenever the flag was false, and it is still passed on.
                SocketCloser(socket, 10)
            }
        }
    }
}
