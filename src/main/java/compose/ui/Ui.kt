/*
 * compose-ui calls of the compiled form: the Modifier companion (Modifiers), composed and
 * materializeModifier (ComposedModifiers), the Alignment constants (Alignments).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

object Modifiers {
    @JvmField
    val empty: Modifier = Modifier
}

object ComposedModifiers {
    /** Modifier.composed(factory); the factory is a (Modifier, Composer, Int) -> Modifier body. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun composed(modifier: Modifier, factory: Any): Modifier = modifier.composed {
        (factory as Function3<Any?, Any?, Any?, Any?>).invoke(Modifier, compose.runtime.ComposerAdapter.of(androidx.compose.runtime.currentComposer), 0) as Modifier
    }

    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

object Alignments {
    @JvmField
    val topStart: Alignment = Alignment.TopStart
    @JvmField
    val top: Alignment.Vertical = Alignment.Top
    @JvmField
    val centerVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField
    val start: Alignment.Horizontal = Alignment.Start
    @JvmField
    val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
}
