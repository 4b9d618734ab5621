/*
 * ui's pointer input under the compiled form's R8 names: r0.s_2 = PointerInputChange, whose
 * position the compiled form reads as the packed Offset field c.
 */
package r0

import androidx.compose.ui.input.pointer.PointerInputChange

typealias s_2 = PointerInputChange

val PointerInputChange.c: Long get() = position.packedValue
