/*
 * The chart WebViews, each added by the chart factory as it makes one (ChartCallback kind 1).
 */
package bridge

import android.webkit.WebView
import java.lang.ref.WeakReference

object ChartWebViews {
    @JvmField
    val views = ArrayList<WeakReference<WebView>>()
}
