/*
 * Runtime names of the compiled form (R8 names in package N): the effect entry points (N.b_2),
 * the restart scope (N.s0_2) and the int and long states, each handing on to the real Compose
 * runtime. emit() runs source-form content on a compiled-form composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package N

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.produceState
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

/** The scope that endRestartGroup returns; setting d installs the compiled-form restart block. */
class s0_2(private val scope: ScopeUpdateScope) {
    var d: Any? = null
        set(block) {
            field = block
            @Suppress("UNCHECKED_CAST")
            val restart = block as Function2<Any?, Any?, Any?>
            scope.updateScope { c, changed -> restart.invoke(o_2.of(c), changed) }
        }
}

class f0_2(initial: Int) : MutableIntState by mutableIntStateOf(initial) {
    fun g(): Int = intValue
}

class g0_2(initial: Long) : MutableLongState by mutableLongStateOf(initial) {
    fun g(): Long = longValue
}

@Suppress("UNCHECKED_CAST")
object b_2 {
    @JvmStatic
    fun A(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** Updater.set: (composer, setter, value). */
    @JvmStatic
    fun <T, V> y(composer: Composer, setter: Function2<T, V, Unit>, value: V) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter)
        }
    }

    @JvmStatic
    fun g(composer: o_2, block: Any, key1: Any?) = composer.emit { LaunchedEffect(key1, suspendBlock(block)) }

    @JvmStatic
    fun h(key1: Any?, key2: Any?, block: Any, composer: o_2) =
        composer.emit { LaunchedEffect(key1, key2, suspendBlock(block)) }

    @JvmStatic
    fun i(keys: Array<Any?>, block: Any, composer: o_2) =
        composer.emit { LaunchedEffect(*keys, block = suspendBlock(block)) }

    @JvmStatic
    fun c(key1: Any?, effect: Any, composer: o_2) =
        composer.emit { DisposableEffect(key1) { (effect as (DisposableEffectScope) -> DisposableEffectResult)(this) } }

    @JvmStatic
    fun e(key1: Any?, key2: Any?, key3: Any?, effect: Any, composer: o_2) =
        composer.emit {
            DisposableEffect(key1, key2, key3) { (effect as (DisposableEffectScope) -> DisposableEffectResult)(this) }
        }

    /**
     * rememberCoroutineScope()'s scope, which the compiled-form caller keeps in its own slot: a
     * RememberObserver, cancelled when that slot is forgotten.
     */
    @JvmStatic
    fun o(composer: o_2): CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composer.real)

    @JvmStatic
    fun u(initial: Any?, keys: Array<Any?>, producer: Any, composer: o_2): State<Any?> {
        var state: State<Any?>? = null
        composer.emit {
            state = produceState(initial, *keys) {
                suspendCoroutineUninterceptedOrReturn<Unit> { c ->
                    (producer as Function2<Any?, Any?, Any?>).invoke(this, c)
                }
            }
        }
        return state!!
    }
}

/** mutableDoubleStateOf; m stands for its state record, read through snapshot.Snapshots.read as N.I0_2 */
typealias d0_2 = runtime.SeriesData
typealias I0_2 = runtime.SeriesStats
