/*
 * The chart WebView's WebChromeClient: script errors of the chart page go to the engine log.
 */
package chart

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.market2.LogLevel
import viewmodel.AppViewModelHolder

class ChartChromeClient(val holder: AppViewModelHolder) : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            holder.log.append(LogLevel.ERR, "Chart: ${message.message()} (line ${message.lineNumber()})")
        }
        return true
    }
}
