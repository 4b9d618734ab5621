/*
 * Compose animation under the compiled form's R8 names: AnimatedContent (a_2.a) and
 * EnterTransition togetherWith ExitTransition (a_2.c), handing on to the real library.
 */
package androidx.compose.animation

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.erased
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object a_2 {
    /** AnimatedContent(targetState, modifier, transitionSpec, contentAlignment, label, contentKey, content) */
    @JvmStatic
    fun a(
        targetState: Any?, modifier: Modifier?, transitionSpec: Any, contentAlignment: Alignment?, label: String,
        contentKey: Any?, content: Any, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        val body: @Composable AnimatedContentScope.(Any?) -> Unit = erased(compose.runtime.ComposableLambdaAdapter.of(content))
        AnimatedContent(
            targetState, modifier ?: Modifier,
            transitionSpec = compose.animation.TransitionScope.transition(transitionSpec),
            contentAlignment = contentAlignment ?: Alignment.TopStart, label = label, content = body,
        )
    }

    @JvmStatic
    fun c(enter: EnterTransition, exit: ExitTransition): ContentTransform = enter togetherWith exit
}
