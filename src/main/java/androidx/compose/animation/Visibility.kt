/*
 * AnimatedVisibility under the compiled form's R8 name (b_2.b), handing on to compose animation.
 * R8 folded its one content, the splash (ScreenComposables kind 0), into the call; it is given back here.
 */
package androidx.compose.animation

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.scopedSlot
import androidx.compose.ui.Modifier

object b_2 {
    @JvmStatic
    fun b(visible: Boolean, modifier: Modifier?, enter: EnterTransition, exit: ExitTransition, label: String?, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            AnimatedVisibility(
                visible, modifier ?: Modifier, enter, exit, label ?: "AnimatedVisibility",
                content = scopedSlot<AnimatedVisibilityScope>(app.ui2.ScreenComposables(0)),
            )
        }
}
