/*
 * Runnables posted to a view under the compiled name O3.PostedTask: kind 11 runs a script in the
 * chart WebView.
 */
package O3

import android.webkit.WebView

class PostedTask(val kind: Int, val view: Any?, val script: String) : Runnable {
    override fun run() {
        (view as WebView).evaluateJavascript(script, null)
    }
}
