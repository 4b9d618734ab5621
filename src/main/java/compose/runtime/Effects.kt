/*
 * The runtime entry points of the compiled form, each handing on to the real Compose runtime: the
 * effects (Effects), Updater.set (Nodes), the restart scope (RestartScope) and the int and long
 * states. emit() runs source-form content on a compiled-form composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** Runs [content] as a composable lambda group on the real composer behind [this]. */
fun ComposerOps.emit(content: @Composable () -> Unit) {
    (content as ComposableLambda).invoke(real, 0)
}

/** A compiled-form suspend block (a Function2 of scope and continuation) as a suspend lambda. */
@Suppress("UNCHECKED_CAST")
fun suspendBlock(block: Any): suspend CoroutineScope.() -> Unit = {
    suspendCoroutineUninterceptedOrReturn<Unit> { c -> (block as Function2<Any?, Any?, Any?>).invoke(this, c) }
}

/** The scope that endRestartGroup returns; setting block installs the compiled-form restart block. */
class RestartScope(private val scope: ScopeUpdateScope) {
    var block: Any? = null
        set(block) {
            field = block
            @Suppress("UNCHECKED_CAST")
            val restart = block as Function2<Any?, Any?, Any?>
            scope.updateScope { c, changed -> restart.invoke(ComposerAdapter.of(c), changed) }
        }
}

class IntStateAdapter(initial: Int) : MutableIntState by mutableIntStateOf(initial) {
    fun current(): Int = intValue
}

class LongStateAdapter(initial: Long) : MutableLongState by mutableLongStateOf(initial) {
    fun current(): Long = longValue
}

object Nodes {
    /** Updater.set: (composer, setter, value). */
    @JvmStatic
    fun <T, V> setValue(composer: Composer, setter: Function2<T, V, Unit>, value: V) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter)
        }
    }
}

@Suppress("UNCHECKED_CAST")
object Effects {
    @JvmStatic
    fun launched(composer: ComposerAdapter, block: Any, key1: Any?) = composer.emit { LaunchedEffect(key1, suspendBlock(block)) }

    @JvmStatic
    fun launched(key1: Any?, key2: Any?, block: Any, composer: ComposerAdapter) =
        composer.emit { LaunchedEffect(key1, key2, suspendBlock(block)) }

    @JvmStatic
    fun launchedWithKeys(keys: Array<Any?>, block: Any, composer: ComposerAdapter) =
        composer.emit { LaunchedEffect(*keys, block = suspendBlock(block)) }

    @JvmStatic
    fun disposable(key1: Any?, effect: Any, composer: ComposerAdapter) =
        composer.emit { DisposableEffect(key1) { (effect as (DisposableEffectScope) -> DisposableEffectResult)(this) } }

    @JvmStatic
    fun disposable(key1: Any?, key2: Any?, key3: Any?, effect: Any, composer: ComposerAdapter) =
        composer.emit {
            DisposableEffect(key1, key2, key3) { (effect as (DisposableEffectScope) -> DisposableEffectResult)(this) }
        }

    /**
     * rememberCoroutineScope()'s scope, which the compiled-form caller keeps in its own slot: a
     * RememberObserver, cancelled when that slot is forgotten.
     */
    @JvmStatic
    fun rememberCoroutineScope(composer: ComposerAdapter): CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composer.real)

    @JvmStatic
    fun produceState(initial: Any?, keys: Array<Any?>, producer: Any, composer: ComposerAdapter): State<Any?> {
        var state: State<Any?>? = null
        composer.emit {
            state = androidx.compose.runtime.produceState(initial, *keys) {
                suspendCoroutineUninterceptedOrReturn<Unit> { c ->
                    (producer as Function2<Any?, Any?, Any?>).invoke(this, c)
                }
            }
        }
        return state!!
    }
}
