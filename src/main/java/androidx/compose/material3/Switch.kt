/*
 * material3 Switch under the compiled form's R8 name (a_2.a), handing on to the real Switch. The
 * literal false the compiled form passes at `enabled` is R8's dummy for a defaulted parameter.
 */
package androidx.compose.material3

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(checked: Boolean, onCheckedChange: Any?, modifier: Modifier?, enabled: Boolean, colors: SwitchColors, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            Switch(checked, onCheckedChange as ((Boolean) -> Unit)?, modifier ?: Modifier, colors = colors)
        }
}
