/*
 * Composable lambdas of the compiled form (ComposableLambdaAdapter = composableLambdaInstance and
 * ComposableLambdas.remember = rememberComposableLambda), handing on to the runtime's
 * ComposableLambda. The compiled bodies get the composer as a ComposerAdapter (AdaptedBody); slot()
 * gives an adapter as a source-form content slot.
 */
package compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/**
 * A compiled-form body called by the runtime: the composer argument (n-2) becomes a ComposerAdapter and a
 * scope argument its compiled-form scope type. It reports the body's arity, since the runtime's
 * cast to a function type checks it.
 */
@Suppress("UNCHECKED_CAST")
class AdaptedBody(val block: Any) : kotlin.jvm.internal.Lambda<Any?>(arityOf(block)),
    (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any?, (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(c: Any?, changed: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(ComposerAdapter.of(c as Composer), changed)

    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? =
        (block as Function3<Any?, Any?, Any?, Any?>).invoke(scope(p1), ComposerAdapter.of(c as Composer), changed)

    override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? =
        (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(scope(p1), p2, ComposerAdapter.of(c as Composer), changed)

    override fun equals(other: Any?): Boolean = other is AdaptedBody && other.block == block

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

/** A content slot of the compiled form (ComposableLambdaAdapter.of) typed as the source-form slot it fills. */
@Suppress("UNCHECKED_CAST")
fun slot(content: Any): @Composable () -> Unit = erased(ComposableLambdaAdapter.of(content))

fun <S> scopedSlot(content: Any): @Composable S.() -> Unit = erased(ComposableLambdaAdapter.of(content))

/** An unchecked cast: a checked cast to a function type would test only the first arity an adapter has. */
@Suppress("UNCHECKED_CAST")
fun <T> erased(value: Any): T = value as T

object ComposableLambdas {
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer): ComposableLambdaAdapter = ComposableLambdaAdapter(composableLambda(composer, key, true, ComposableLambdaAdapter.adapt(block)))
}
