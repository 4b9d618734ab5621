/*
 * Pointer wrappers of AwaitStateLambda: PointerChange wraps compose-ui's PointerInputChange with its type as a
 * number (1 touch, 2 mouse, 3 stylus, 4 eraser), its position packed and its id as a Long; PointerEvents wraps
 * a PointerEvent.
 */
package app.pointer

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType

class PointerChange(val change: PointerInputChange) {
    val type: Int
        get() = when (change.type) {
            PointerType.Touch -> 1
            PointerType.Mouse -> 2
            PointerType.Stylus -> 3
            PointerType.Eraser -> 4
            else -> 0
        }
    val position: Long get() = change.position.packedValue
    val id: Long get() = change.id.value
    val pressed: Boolean get() = change.pressed
    val uptime: Long get() = change.uptimeMillis

    fun isConsumed(): Boolean = change.isConsumed

    fun consume() = change.consume()
}

class PointerEvents(val event: PointerEvent) {
    val changes: List<PointerChange> = event.changes.map(::PointerChange)
}

fun samePointer(a: Long, b: Long): Boolean = PointerId(a) == PointerId(b)
