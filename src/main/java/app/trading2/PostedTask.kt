/*
 * Runnables posted to a view by the pro chart: kind 11 runs a script in the chart WebView.
 */
package app.trading2

import android.webkit.WebView

class PostedTask(val kind: Int, val view: Any?, val script: String) : Runnable {
    override fun run() {
        (view as WebView).evaluateJavascript(script, null)
    }
}
