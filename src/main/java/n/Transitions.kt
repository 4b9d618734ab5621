/*
 * The animation transition scope under the compiled form's R8 name (package n): o_2, wrapping the
 * runtime's AnimatedContentTransitionScope.
 */
package n

import androidx.compose.animation.AnimatedContentTransitionScope

/** The transition scope as compiled-form transitions receive it: b() = initialState, c() = targetState. */
class o_2(@JvmField val real: AnimatedContentTransitionScope<*>) {
    fun b(): Any? = real.initialState

    fun c(): Any? = real.targetState

    companion object {
        /** A compiled-form transition lambda (scope) -> T over the runtime's scope. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <S, T> transition(block: Any): AnimatedContentTransitionScope<S>.() -> T =
            { compose.runtime.erased<(Any?) -> Any?>(block).invoke(o_2(this)) as T }
    }
}
