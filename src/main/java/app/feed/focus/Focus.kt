/*
 * Focus names of StreamEventHandler (the compose view's directional focus search): FocusDirection is
 * compose-ui's, numbered Next 1 ... Exit 8 as in the library, and FocusConverter hands on to compose-ui's
 * focus interop (toAndroidFocusDirection, requestInteropFocus).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.focus

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection

typealias FocusDirection = androidx.compose.ui.focus.FocusDirection

object FocusConverter {
    /** The directions in the order of their numbers. */
    val directions = FocusDirection.run { listOf(Next, Previous, Left, Right, Up, Down, Enter, Exit) }

    /** The android.view.View focus constant of direction number [direction], or null where it has none. */
    fun toAndroid(direction: Int): Int? = directions.getOrNull(direction - 1)?.toAndroidFocusDirection()

    /** Moves focus into [view] from [rect] in the android [direction]; true when it took it. */
    fun isNext(view: View, direction: Int, rect: Rect?): Boolean = view.requestInteropFocus(direction, rect)
}
