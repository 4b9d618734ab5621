/*
 * R8 names of kotlin.coroutines' context types as the Kotlin callers read them: typealiases of the
 * real types, EmptyCoroutineContext (i_2.l) and the interceptor key (d_2.l), and b_2, which joins
 * an element onto a context through the real CoroutineContext.plus.
 */
package U3

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

typealias e_2 = ContinuationInterceptor
typealias f_2 = CoroutineContext.Element
typealias h_2 = CoroutineContext

object i_2 {
    @JvmField val l: CoroutineContext = EmptyCoroutineContext
}

object d_2 {
    @JvmField val l: CoroutineContext.Key<ContinuationInterceptor> = ContinuationInterceptor.Key
}

fun b_2(element: CoroutineContext.Element, left: CoroutineContext): CoroutineContext = left + element
