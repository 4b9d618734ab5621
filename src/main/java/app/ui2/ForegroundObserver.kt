/*
 * Observes lifecycle callbacks and forwards two of the six to the scanner held by the app graph: onStop
 * clears the foreground flag, onStart sets it, and onCreate, onResume, onPause and onDestroy do nothing.
 */
package app.ui2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import app.candles.MarketScanner
import com.smhsignalpro.app.SmhApp

// Passes lifecycle changes on to the market scanner's foreground flag.
class ForegroundObserver(
    val app: SmhApp,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        // graph.scanner is cast to MarketScanner, so any other scanner type throws here.
        val graph = app.graph
        (graph.scanner as MarketScanner).setForeground(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        val graph = app.graph
        (graph.scanner as MarketScanner).setForeground(true)
    }
}
