/*
 * keyEventType: the number of compose-ui's KeyEventType of an android key event (0 unknown, 1 up, 2 down), as
 * StreamEventHandler reads it.
 */
package app.feed.key

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

fun keyEventType(event: android.view.KeyEvent): Int = when (KeyEvent(event).type) {
    KeyEventType.KeyDown -> 2
    KeyEventType.KeyUp -> 1
    else -> 0
}
