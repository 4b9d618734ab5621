/*
 * Observes lifecycle callbacks and forwards two of the six to the scanner held by the app graph: j
 * clears the foreground flag, m sets it, and b, c, f and k do nothing.
 */
package app.ui2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.f_2
import app.candles.MarketScanner
import com.smhsignalpro.app.SmhApp

// Passes lifecycle changes on to the market scanner's foreground flag.
class ForegroundObserver(
    val app: SmhApp,
) : f_2 {
    override fun b(owner: LifecycleOwner) {
    }

    override fun c(owner: LifecycleOwner) {
    }

    override fun f(owner: LifecycleOwner) {
    }

    override fun j(owner: LifecycleOwner) {
        // graph.scanner is cast to MarketScanner, so any other scanner type throws here.
        val graph = app.graph
        (graph.scanner as MarketScanner).setForeground(false)
    }

    override fun k(owner: LifecycleOwner) {
    }

    override fun m(owner: LifecycleOwner) {
        val graph = app.graph
        (graph.scanner as MarketScanner).setForeground(true)
    }
}
