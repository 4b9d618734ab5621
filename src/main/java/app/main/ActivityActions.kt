/*
 * Actions on the main activity behind one function object. Kind 6 is MainContent's
 * onSymbolHandled: once the notified coin is open, the activity's openSymbol is cleared.
 */
package app.main

import com.smhsignalpro.app.MainActivity

class ActivityActions(val activity: MainActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        activity.openSymbol.value = ""
        return Unit
    }
}
