/*
 * DisposableEffect results under the compiled name B.I_2: kind 10 closes the live kline socket
 * (when one was opened) as the chart's stream effect leaves or its keys change.
 */
package B

import androidx.compose.runtime.DisposableEffectResult
import app.market2.SocketClient

class I_2(val value: Any?, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        (value as SocketClient?)?.close()
    }
}
