/*
 * Compose members of the R8-merged class N4.b_2: Int.sp packed in a Long (y), Modifier.border
 * (i) and the Filled.Delete icon (v), handing on to ui-unit, foundation and material-icons.
 */
package N4

import compose.material3.anyColor
import androidx.compose.foundation.border
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

object b_2 {
    /** n.sp as its packed Long (unit type sp in bit 32, the value's float bits below) */
    @JvmStatic
    fun y(value: Int): Long = (1L shl 32) or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun i(modifier: Modifier, width: Number, color: Any, shape: Shape): Modifier =
        modifier.border(width.toFloat().dp, anyColor(color), shape)

    @JvmStatic
    fun v(): ImageVector = Icons.Filled.Delete

    /** the index overflow throw of a counting loop (stdlib's internal throwIndexOverflow) */
    @JvmStatic
    fun N(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
