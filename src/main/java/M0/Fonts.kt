/*
 * ui-text font constants under the compiled form's R8 names (M0.k_2 weights, M0.p_2 families).
 */
package M0

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

object k_2 {
    @JvmField
    val o: FontWeight = FontWeight.Light
    @JvmField
    val p: FontWeight = FontWeight.SemiBold
    @JvmField
    val q: FontWeight = FontWeight.Bold
}

object p_2 {
    @JvmField
    val c: FontFamily = FontFamily.Monospace
}
