/*
 * Key names of StreamEventHandler: KeyEventHolder is compose-ui's KeyEvent and keyEventType the number of
 * compose-ui's KeyEventType (0 unknown, 1 up, 2 down).
 */
package app.feed.key

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

typealias KeyEventHolder = KeyEvent

fun keyEventType(event: android.view.KeyEvent): Int = when (KeyEvent(event).type) {
    KeyEventType.KeyDown -> 2
    KeyEventType.KeyUp -> 1
    else -> 0
}
