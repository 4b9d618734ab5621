/*
 * FocusConverter: compose-ui's FocusDirection as the numbers StreamEventHandler and AwaitStateLambda use
 * (Next 1 ... Exit 8, as in the library), and a number's android.view.View focus constant (compose-ui's
 * toAndroidFocusDirection).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.focus

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.toAndroidFocusDirection

object FocusConverter {
    /** The directions in the order of their numbers. */
    val directions = FocusDirection.run { listOf(Next, Previous, Left, Right, Up, Down, Enter, Exit) }

    /** The android.view.View focus constant of direction number [direction], or null where it has none. */
    fun toAndroid(direction: Int): Int? = directions.getOrNull(direction - 1)?.toAndroidFocusDirection()
}
