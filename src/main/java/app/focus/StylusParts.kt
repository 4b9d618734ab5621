/*
 * The members AwaitStateLambda calls, as extensions in its package, each handing on to compose: the stylus
 * node (compose-foundation's StylusHandwritingNode, typed as the focus-requester node it is, as the class
 * itself is hidden from other modules), its focused flag and slop callback reached by reflection; a node's kinds and
 * child kinds, whether it is attached, a focus target's state, the pointer scope's events, bounds and press
 * timeout, and the packed size's halves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequesterModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.IntSize
import app.pointer.PointerEvents

private val stylusClass = Class.forName("androidx.compose.foundation.text.handwriting.StylusHandwritingNode")

internal val FocusRequesterModifierNode.focused: Boolean
    get() = stylusClass.getDeclaredField("focused").apply { isAccessible = true }.getBoolean(this)

@Suppress("UNCHECKED_CAST")
internal fun FocusRequesterModifierNode.onSlopExceeded() = (stylusClass.getMethod("getOnHandwritingSlopExceeded").invoke(this) as () -> Unit)()

internal val Modifier.Node.kinds: Int get() = kindSet

internal val Modifier.Node.childKinds: Int get() = aggregateChildKindSet

internal val Modifier.Node.attached: Boolean get() = isAttached

internal fun FocusTargetNode.currentState() = focusState

internal suspend fun AwaitPointerEventScope.awaitEvent(pass: PointerEventPass) = PointerEvents(awaitPointerEvent(pass))

internal val AwaitPointerEventScope.owner: AwaitPointerEventScope get() = this

internal val ViewConfiguration.pressTimeoutMillis: Long get() = longPressTimeoutMillis

internal infix fun IntSize.shr(bits: Int): Long = packedValue shr bits

internal infix fun Long.and(size: IntSize): Long = this and size.packedValue
