/*
 * PackedFloats: compose-ui-geometry's Offset as its packed value (x in the high 32 bits, y in the low), for
 * Java callers; combine is Offset.plus.
 */
package geometry

import androidx.compose.ui.geometry.Offset

class PackedFloats(@JvmField val packed: Long) {
    fun packed(): Long = packed

    companion object {
        @JvmStatic
        fun combine(a: Long, b: Long): Long = (Offset(a) + Offset(b)).packedValue
    }
}
