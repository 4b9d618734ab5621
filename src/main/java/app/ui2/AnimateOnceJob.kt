/*
 * Suspends inside animateTo until the tween with easing compose.animation.Easings.fastOutSlowIn completes. The scope argument is
 * never used.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

// Animates the value to 1 over 1300 ms.
class AnimateOnceJob(
    val animatable: Animatable<Float, *>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(1.0f, tween(1300, easing = compose.animation.Easings.fastOutSlowIn))
    }
}
