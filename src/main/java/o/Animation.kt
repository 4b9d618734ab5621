/*
 * animation-core names of the compiled form (R8 package o): Animatable(Float) (e_2.a, type d_2
 * with d() = value), tween (e_2.o, the $default form) and the logo's easing (A_2.a).
 */
package o

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween

/** An Animatable<Float> whose d() reads its value. */
class d_2(@JvmField val real: Animatable<Float, AnimationVector1D>) {
    fun d(): Float = real.value
}

object e_2 {
    @JvmStatic
    fun a(initial: Float): d_2 = d_2(Animatable(initial))

    /** tween(durationMillis, delayMillis, easing); mask bit 2 = delay defaulted, bit 4 = easing defaulted */
    @JvmStatic
    fun <T> o(durationMillis: Int, mask: Int, easing: Easing?): TweenSpec<T> =
        tween(durationMillis, easing = if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing)
}

object A_2 {
    @JvmField
    val a: Easing = FastOutSlowInEasing
}
