/*
 * AnimatedVisibility of the compiled form (Visibility.animatedVisibility), handing on to compose animation.
 * R8 folded its one content, the splash (ScreenComposables kind 0), into the call; it is given back here.
 */
package compose.animation

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.scopedSlot
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.Modifier

object Visibility {
    @JvmStatic
    fun animatedVisibility(visible: Boolean, modifier: Modifier?, enter: EnterTransition, exit: ExitTransition, label: String?, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            AnimatedVisibility(
                visible, modifier ?: Modifier, enter, exit, label ?: "AnimatedVisibility",
                content = scopedSlot<AnimatedVisibilityScope>(app.ui2.ScreenComposables(0)),
            )
        }
}
