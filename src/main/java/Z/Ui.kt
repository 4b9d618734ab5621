/*
 * UI names of the compiled form (R8 package Z): Modifier (m_2.a), composed and
 * materializeModifier (a_2), the Alignment constants (c_2); each hands on to compose-ui.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package Z

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

object m_2 {
    @JvmField
    val a: Modifier = Modifier
}

object a_2 {
    /** Modifier.composed(factory); the factory is a (Modifier, Composer, Int) -> Modifier body. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(modifier: Modifier, factory: Any): Modifier = modifier.composed {
        (factory as Function3<Any?, Any?, Any?, Any?>).invoke(Modifier, compose.runtime.ComposerAdapter.of(androidx.compose.runtime.currentComposer), 0) as Modifier
    }

    @JvmStatic
    fun c(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

object c_2 {
    @JvmField
    val l: Alignment = Alignment.TopStart
    @JvmField
    val u: Alignment.Vertical = Alignment.Top
    @JvmField
    val v: Alignment.Vertical = Alignment.CenterVertically
    @JvmField
    val x: Alignment.Horizontal = Alignment.Start
    @JvmField
    val y: Alignment.Horizontal = Alignment.CenterHorizontally
}
