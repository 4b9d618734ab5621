/*
 * Constraints members on the packed Long under the compiled form's R8 names (U0.a_2), handing on
 * to ui-unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package U0

import androidx.compose.ui.unit.Constraints

object a_2 {
    @JvmStatic
    fun d(constraints: Long): Boolean = Constraints(constraints).hasBoundedWidth

    @JvmStatic
    fun h(constraints: Long): Int = Constraints(constraints).maxWidth
}
