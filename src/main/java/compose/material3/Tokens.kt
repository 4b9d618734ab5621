/*
 * The colour-scheme tokens the compiled form's checkbox defaults read, each picking its colour
 * from the real material3 ColorScheme.
 */
package compose.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

class ColorToken(val pick: (ColorScheme) -> Color)

object CheckboxTokens {
    @JvmField
    val selectedContainer = ColorToken { it.primary }
    @JvmField
    val selectedDisabledContainer = ColorToken { it.onSurface }
    @JvmField
    val selectedIcon = ColorToken { it.onPrimary }
    @JvmField
    val unselectedDisabledOutline = ColorToken { it.onSurface }
    @JvmField
    val unselectedOutline = ColorToken { it.onSurfaceVariant }
}
