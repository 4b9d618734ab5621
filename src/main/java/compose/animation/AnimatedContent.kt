/*
 * AnimatedContent calls of the compiled form: AnimatedContent (animatedContent) and
 * EnterTransition togetherWith ExitTransition, handing on to the real library.
 */
package compose.animation

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.erased
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Static entry points for compiled-form callers, each handing its arguments on to the library's
 * own AnimatedContent API.
 */
object AnimatedContents {
    /** AnimatedContent(targetState, modifier, transitionSpec, contentAlignment, label, contentKey, content) */
    @JvmStatic
    fun animatedContent(
        targetState: Any?, modifier: Modifier?, transitionSpec: Any, contentAlignment: Alignment?, label: String,
        contentKey: Any?, content: Any, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        // The compiled-form content is wrapped by ComposableLambdaAdapter.of and retyped through
        // erased to the scoped, one-argument composable that AnimatedContent takes.
        val body: @Composable AnimatedContentScope.(Any?) -> Unit = erased(compose.runtime.ComposableLambdaAdapter.of(content))
        // The compiled transitionSpec goes through TransitionScope.transition, which calls it with
        // a TransitionScope around the library's scope; a null modifier becomes the empty Modifier
        // and a null alignment TopStart.
        AnimatedContent(
            targetState, modifier ?: Modifier,
            transitionSpec = compose.animation.TransitionScope.transition(transitionSpec),
            contentAlignment = contentAlignment ?: Alignment.TopStart, label = label, content = body,
        )
    }

    /**
     * The infix togetherWith as a plain static call, so Java-style callers can pair an enter and
     * an exit into the ContentTransform a transitionSpec returns.
     */
    @JvmStatic
    fun togetherWith(enter: EnterTransition, exit: ExitTransition): ContentTransform = enter togetherWith exit
}
