/*
 * SaveableHelper.lastElement: kotlin-stdlib's last element of a progression (getProgressionLastElement).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ranges

import kotlin.internal.getProgressionLastElement

object SaveableHelper {
    @JvmStatic
    fun lastElement(start: Int, end: Int, step: Int): Int = getProgressionLastElement(start, end, step)
}
