/*
 * Enter and exit transitions under the compiled form's R8 names in this package: fadeIn and fadeOut
 * in their $default form (D_2.a, D_2.b) and the EnterTransition, ExitTransition and SizeTransform
 * types (I_2, J_2, P_2), handing on to compose animation.
 */
package app.market

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

object D_2 {
    /** fadeIn(animationSpec); mask bit 1 = spec defaulted */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(spec: Any?, mask: Int): EnterTransition =
        if (mask and 1 != 0 || spec == null) fadeIn() else fadeIn(spec as FiniteAnimationSpec<Float>)

    /** fadeOut(animationSpec); mask bit 1 = spec defaulted */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(spec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition =
        if (mask and 1 != 0 || spec == null) fadeOut() else fadeOut(spec)
}

typealias I_2 = EnterTransition
typealias J_2 = ExitTransition
typealias P_2 = androidx.compose.animation.SizeTransform
