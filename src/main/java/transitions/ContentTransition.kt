/* The coin detail's tab change (kind 10): the old tab fades out while the new one fades in. */
package transitions

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

class ContentTransition(val kind: Int) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = fadeIn(tween(220)) togetherWith fadeOut(tween(220))
}
