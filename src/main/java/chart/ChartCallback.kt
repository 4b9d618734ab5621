/*
 * Runs one of three jobs chosen by kind, and reads its five constructor slots as different types
 * for each kind, so every caller must pass values that match the kind or the casts throw
 * ClassCastException. Kind 1 builds the chart WebView and stores it in a shared state. The kline
 * path later reads that state to post parsed candles into the page, and it also sends the close
 * price to the holder's paper trader. Kind 0 keeps a running cursor across calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package chart

import androidx.compose.runtime.MutableState
import compose.runtime.SeriesData


import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView

import viewmodel.AppViewModelHolder

import app.ui2.UiMappers
import callbacks.StateCallback

import app.market2.PaperTrader

import functions.Callback1

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.jvm.internal.Ref.BooleanRef as u_2
import kotlin.jvm.internal.Ref.IntRef as x_2

import app.quant.Candle

import androidx.navigation.NavBackStackEntry

import org.json.JSONException
import org.json.JSONObject

import app.market2.MarketData

import app.trading2.CandleSyncTask
import app.trading2.ChartBridge
import app.trading2.DrawingsScriptAction
import bridge.ChartWebViews
import app.trading2.DrawingStore
import app.trading2.WebViewResizeListener

// kind 0 restores back stack entries, kind 1 creates the chart WebView,
// any other kind handles a kline message for the chart.
class ChartCallback(
    val context: Any?,
    val extra: Serializable?,
    val state: Any?,
    val target: Any?,
    val output: Any?,
    val kind: Int,
) : Callback1 {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?): Any? = when (kind) {
        0 -> {
            val navigated = context as u_2
            val entries = extra as ArrayList<Any?>
            val lastIndex = state as x_2
            val host = target as androidx.navigation.internal.NavControllerImpl
            val args = output as Bundle?
            val entry = arg1 as NavBackStackEntry
            // The flag is set on every call, even when the entry is not in the list.
            navigated.l = true
            // A missing entry yields an empty list and leaves the cursor unchanged.
            val index = entries.indexOf(entry)
            val restored: List<*> = if (index != -1) {
                val start = lastIndex.l
                val end = index + 1
                // The slice runs from the cursor through the entry, and the cursor moves past it.
                // For example, cursor 0 and an entry at index 2 give items 0..2 and cursor 3, and
                // a later entry at index 4 gives items 3..4. An entry found before the cursor
                // makes subList throw.
                val sublist = entries.subList(start, end)
                lastIndex.l = end
                sublist
            } else {
                emptyList<Any?>()
            }
            host.addToBackStack(entry.destination, args, entry, restored)
            Unit
        }
        1 -> {
            val holder = context as AppViewModelHolder
            val symbol = extra as String
            val chartState = state as MutableState<Any?>
            val webViewState = target as MutableState<Any?>
            val callbackState = output as MutableState<Any?>
            val ctx = arg1 as Context
            val wv = WebView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                setBackgroundColor(Color.parseColor("#04060B"))
                isFocusable = false
                isFocusableInTouchMode = false
                // The chart page and its bridge need JavaScript. With file access off, the
                // android_asset URL below can still be loaded.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = false
                settings.allowFileAccess = false
                settings.allowContentAccess = false
                webChromeClient = ChartChromeClient(holder)
                // Page scripts reach all four callbacks through one object exposed under the name
                // Android.
                addJavascriptInterface(
                    ChartBridge(
                        DrawingsScriptAction(holder, symbol, chartState, webViewState),
                        DrawingStore(holder, symbol),
                        StateCallback(callbackState, 7),
                        UiMappers(22),
                    ),
                    "Android",
                )
                addOnLayoutChangeListener(WebViewResizeListener())
                loadUrl("file:///android_asset/chart/index.html")
            }
            // Storing the view lets the kline path find a WebView to post to. Until this runs,
            // candles are parsed but not drawn.
            webViewState.value = wv
            ChartWebViews.views.add(WeakReference(wv))
            wv
        }
        else -> {
            val holder = context as AppViewModelHolder
            val symbol = extra as String
            val webViewState = state as MutableState<Any?>
            val series = target as SeriesData
            val extraState = output as MutableState<Any?>
            val text = arg1 as String
            MarketData
            val candle: Candle? = try {
                val k = JSONObject(text).optJSONObject("k")
                if (k != null) {
                    Candle(
                        k.getLong("t"),
                        k.getString("o").toDouble(),
                        k.getString("h").toDouble(),
                        k.getString("l").toDouble(),
                        k.getString("c").toDouble(),
                        k.getString("v").toDouble(),
                        k.getString("q").toDouble(),
                        k.getString("V").toDouble(),
                    )
                } else {
                    null
                }
            } catch (e: JSONException) {
                null
            } catch (e: NumberFormatException) {
                null
            }
            if (candle != null) {
                // post queues the sync on the WebView's thread. With no stored WebView the chart
                // sync is skipped, but the price update is still sent. For example, a close of
                // "101.5" reaches the holder as 101.5 for this symbol.
                val webView = webViewState.value as WebView?
                webView?.post(CandleSyncTask(candle, webViewState, series, extraState))
                (holder.paper as PaperTrader).settlePrices(mapOf(Pair(symbol, candle.close)))
            }
            Unit
        }
    }
}
