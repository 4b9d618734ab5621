/*
 * The animation transition scope of the compiled form (TransitionScope), wrapping the runtime's
 * AnimatedContentTransitionScope.
 */
package compose.animation

import androidx.compose.animation.AnimatedContentTransitionScope

/** The transition scope as compiled-form transitions receive it. */
class TransitionScope(@JvmField val real: AnimatedContentTransitionScope<*>) {
    fun initialState(): Any? = real.initialState

    fun targetState(): Any? = real.targetState

    companion object {
        /** A compiled-form transition lambda (scope) -> T over the runtime's scope. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <S, T> transition(block: Any): AnimatedContentTransitionScope<S>.() -> T =
            { compose.runtime.erased<(Any?) -> Any?>(block).invoke(TransitionScope(this)) as T }
    }
}
