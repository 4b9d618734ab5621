/*
 * Layout listener of the chart WebView: when its size changes, the page redraws at the new size.
 */
package app.trading2

import android.view.View
import android.webkit.WebView

class WebViewResizeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            (v as WebView).evaluateJavascript("window.SMH && SMH.resize()", null)
        }
    }
}
