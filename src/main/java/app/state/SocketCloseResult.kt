/*
 * The kline stream effect's DisposableEffect result (kind 10): closes the live kline socket (when
 * one was opened) as the chart's stream effect leaves or its keys change.
 */
package app.state

import androidx.compose.runtime.DisposableEffectResult
import app.market2.SocketClient

class SocketCloseResult(val value: Any?, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        (value as SocketClient?)?.close()
    }
}
