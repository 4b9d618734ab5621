/*
 * The colour-scheme tokens the compiled form's checkbox defaults read (R8 names M.a_2.b..f), each
 * picking its colour from the real material3 ColorScheme.
 */
package M

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

class Token(val pick: (ColorScheme) -> Color)

object a_2 {
    @JvmField
    val b = Token { it.primary }
    @JvmField
    val c = Token { it.onSurface }
    @JvmField
    val d = Token { it.onPrimary }
    @JvmField
    val e = Token { it.onSurface }
    @JvmField
    val f = Token { it.onSurfaceVariant }
}
