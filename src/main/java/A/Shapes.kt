/*
 * RoundedCornerShape(size) under the compiled form's R8 name (A.e_2.b), handing on to foundation.
 */
package A

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    @JvmStatic
    fun b(radius: Number): RoundedCornerShape = RoundedCornerShape(radius.toFloat().dp)
}
