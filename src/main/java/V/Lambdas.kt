/*
 * Composable lambdas of the compiled form (R8 names V.e_2 = composableLambdaInstance and
 * V.k_2.d = rememberComposableLambda), handing on to the runtime's ComposableLambda. The compiled
 * bodies get the composer as N.o_2 (Adapt); slot() gives an e_2 as a source-form content slot.
 */
package V

import N.o_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/**
 * A compiled-form body called by the runtime: the composer argument (n-2) becomes an N.o_2 and a
 * scope argument its compiled-form scope type. It reports the body's arity, since the runtime's
 * cast to a function type checks it.
 */
@Suppress("UNCHECKED_CAST")
class Adapt(val block: Any) : kotlin.jvm.internal.Lambda<Any?>(arityOf(block)),
    (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any?, (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(c: Any?, changed: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(o_2.of(c as Composer), changed)

    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? =
        (block as Function3<Any?, Any?, Any?, Any?>).invoke(scope(p1), o_2.of(c as Composer), changed)

    override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? =
        (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(scope(p1), p2, o_2.of(c as Composer), changed)

    override fun equals(other: Any?): Boolean = other is Adapt && other.block == block

    override fun hashCode(): Int = block.hashCode()
}

/** A runtime scope as the compiled form's scope type that wraps it (compose.lazy.ItemScope, compose.layout.RowContentScope). */
fun scope(value: Any?): Any? = when (value) {
    is androidx.compose.foundation.lazy.LazyItemScope -> compose.lazy.ItemScope.of(value)
    is androidx.compose.foundation.layout.RowScope -> compose.layout.RowContentScope.of(value)
    else -> value
}

private fun arityOf(block: Any): Int = when (block) {
    is kotlin.jvm.internal.FunctionBase<*> -> block.arity
    is Function4<*, *, *, *, *> -> 4
    is Function3<*, *, *, *> -> 3
    else -> 2
}

/** A content slot of the compiled form (V.e_2.of) typed as the source-form slot it fills. */
@Suppress("UNCHECKED_CAST")
fun slot(content: Any): @Composable () -> Unit = erased(e_2.of(content))

fun <S> scopedSlot(content: Any): @Composable S.() -> Unit = erased(e_2.of(content))

/** An unchecked cast: a checked cast to a function type would test only the first arity an e_2 has. */
@Suppress("UNCHECKED_CAST")
fun <T> erased(value: Any): T = value as T

object k_2 {
    @JvmStatic
    fun d(key: Int, block: Any, composer: Composer): e_2 = e_2(composableLambda(composer, key, true, e_2.adapt(block)))
}
