/*
 * State entry points of the compiled form: StateFlow.collectAsState and rememberSaveable, handing on
 * to the real runtime.
 */
package compose.runtime

import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.flow.StateFlow

object States {
    @JvmStatic
    fun <T> collectAsState(flow: StateFlow<T>, composer: ComposerAdapter): State<T> {
        var state: State<T>? = null
        composer.emit { state = flow.collectAsState() }
        return state!!
    }

    /** rememberSaveable(*inputs, init = init) with the default saver and key */
    @JvmStatic
    fun rememberSaveable(inputs: Array<Any?>, saver: Any?, init: Function0<*>, composer: ComposerAdapter, changed: Int, default: Int): Any {
        var value: Any? = null
        composer.emit { value = rememberSaveable(*inputs) { init.invoke() as Any } }
        return value!!
    }
}
