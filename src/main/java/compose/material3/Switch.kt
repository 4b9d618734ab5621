/*
 * material3 Switch of the compiled form (Switches.materialSwitch), handing on to the real Switch. The
 * literal false the compiled form passes at `enabled` is R8's dummy for a defaulted parameter.
 */
package compose.material3

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.ui.Modifier

object Switches {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun materialSwitch(checked: Boolean, onCheckedChange: Any?, modifier: Modifier?, enabled: Boolean, colors: SwitchColors, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            Switch(checked, onCheckedChange as ((Boolean) -> Unit)?, modifier ?: Modifier, colors = colors)
        }
}
