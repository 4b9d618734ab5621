/*
 * animation types under the compiled form's R8 names (package n): AnimatedContentTransitionScope
 * (o_2, wrapping the runtime's), AnimatedContentScope (j_2) and ContentTransform (w_2).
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
            { V.erased<(Any?) -> Any?>(block).invoke(o_2(this)) as T }
    }
}

typealias j_2 = androidx.compose.animation.AnimatedContentScope
typealias w_2 = androidx.compose.animation.ContentTransform
