/*
 * Compose helpers the compiled form calls as one class: Int.sp packed in a Long, Modifier.border
 * and the Filled.Delete icon, handing on to ui-unit, foundation and material-icons.
 */
package compose.ui

import compose.material3.anyColor
import androidx.compose.foundation.border
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

object UiHelpers {
    /** n.sp as its packed Long (unit type sp in bit 32, the value's float bits below) */
    @JvmStatic
    fun sp(value: Int): Long = (1L shl 32) or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun border(modifier: Modifier, width: Number, color: Any, shape: Shape): Modifier =
        modifier.border(width.toFloat().dp, anyColor(color), shape)

    @JvmStatic
    fun deleteIcon(): ImageVector = Icons.Filled.Delete

    /** the index overflow throw of a counting loop (stdlib's internal throwIndexOverflow) */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
