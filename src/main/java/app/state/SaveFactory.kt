/*
 * The initial states that rememberSaveable keeps across passes, picked by kind: the Signals
 * screen's search query (kind 6, empty) and its signals-only filter (kind 7, off).
 */
package app.state

class SaveFactory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(if (kind == 6) "" else false)
}
