/*
 * animation-core calls of the compiled form: Animatable(Float) (FloatAnimatable), tween (the
 * $default form) and the logo's easing.
 */
package compose.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween

/** An Animatable<Float> whose value() reads its value. */
class FloatAnimatable(@JvmField val real: Animatable<Float, AnimationVector1D>) {
    fun value(): Float = real.value
}

object Animations {
    @JvmStatic
    fun animatable(initial: Float): FloatAnimatable = FloatAnimatable(Animatable(initial))

    /** tween(durationMillis, delayMillis, easing); mask bit 2 = delay defaulted, bit 4 = easing defaulted */
    @JvmStatic
    fun <T> tweenSpec(durationMillis: Int, mask: Int, easing: Easing?): TweenSpec<T> =
        tween(durationMillis, easing = if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing)
}

object Easings {
    @JvmField
    val fastOutSlowIn: Easing = FastOutSlowInEasing
}
