/*
 * Builds a suspend pointer-input block that turns a press of pointer type 3 or 4 into a focus
 * request once it moves past the touch slop. The block waits for a press and follows that same
 * pointer until it travels further than touchSlop. It gives up if the pointer lifts, is consumed
 * elsewhere, reaches the press timeout, or the gesture is canceled. Otherwise it makes sure
 * stylusNode or a focusable node beneath it has focus, calls onSlopExceeded, and consumes every
 * further change of that pointer until release.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus

import androidx.compose.ui.internal.throwIllegalStateException
import app.focustarget.FocusOutcome
import androidx.compose.ui.focus.FocusRequesterModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import app.focustarget.requestFocus
import androidx.compose.ui.geometry.Offset
import app.gesture.awaitPress
import app.gesture.isGestureCanceled
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.Modifier
import app.node.addChildNodes
import app.node.popNode
import app.pointer.PointerChange
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.pointer.samePointer
import androidx.compose.runtime.collection.MutableVector

internal fun stylusDragGesture(stylusNode: FocusRequesterModifierNode): suspend AwaitPointerEventScope.() -> Unit = gesture@{
    val down = awaitPress(true, PointerEventPass.Initial)
    val type = down.type
    val position = down.position
    // Any other pointer type ends the block without consuming anything.
    if (type != 3 && type != 4) {
        return@gesture
    }
    // Both packed coordinates of the press must lie within the scope's packed size
    val inBounds = Float.fromBits((position shr 32).toInt()) >= 0f &&
        Float.fromBits((position shr 32).toInt()) < (owner.size shr 32).toInt() &&
        Float.fromBits((position and 0xffffffffL).toInt()) >= 0f &&
        Float.fromBits((position and 0xffffffffL).toInt()) < (0xffffffffL and owner.size).toInt()
    // A press outside the bounds on a node without focus is tracked in the Main pass; every other
    // press is tracked in the Initial pass.
    val pass = if (!stylusNode.focused && !inBounds) PointerEventPass.Main else PointerEventPass.Initial

    var drag: PointerChange? = null
    while (true) {
        val event = awaitEvent(pass)
        val changes = event.changes
        // drag is reset for each event, so a change for this pointer that is missing, lifted or
        // already consumed ends the gesture.
        drag = null
        for (index in 0 until changes.size) {
            val change = changes[index]
            if (!change.isConsumed() && samePointer(change.id, down.id) && change.pressed) {
                drag = change
                break
            }
        }
        // Example: with a press timeout of 100 and down at uptime 1000, a change at 1100 ends the
        // search with no drag, even if the pointer moved.
        if (drag == null ||
            drag.uptime - down.uptime >= viewConfiguration.pressTimeoutMillis ||
            isGestureCanceled(event)
        ) {
            drag = null
            break
        }
        // Only a move past touchSlop leaves the loop with drag set; smaller moves keep waiting for
        // the next event.
        if ((Offset(drag.position) - Offset(down.position)).getDistance() > viewConfiguration.touchSlop) {
            break
        }
    }
    if (drag == null) {
        return@gesture
    }

    // A node that already has focus skips the search; otherwise only the first focus target found
    // is acted on.
    if (!stylusNode.focused) {
        val outcome = FocusOutcome.DEFAULT
        // The search starts at stylusNode.node itself and its delegates, and it switches to the
        // children below once current becomes null.
        var current: Modifier.Node? = stylusNode.node
        var stack: MutableVector<Modifier.Node>? = null
        // 0x400 marks nodes that can take focus; the node itself is searched first, then its children
        while (true) {
            if (current == null) {
                // Walking children requires an attached node; otherwise throwIllegalStateException is called.
                if (!stylusNode.node.attached) {
                    throwIllegalStateException("visitChildren called on an unattached node")
                }
                val branches = MutableVector<Modifier.Node>(16)
                val self = stylusNode.node
                val firstChild = self.child
                if (firstChild == null) {
                    // Without a first child, the node's children are gathered by addChildNodes;
                    // otherwise only the first child seeds the stack.
                    addChildNodes(branches, self)
                } else {
                    branches.add(firstChild)
                }
                children@ while (true) {
                    var count = branches.size
                    if (count == 0) {
                        break
                    }
                    // The last entry is removed, so branches works as a stack and the search runs
                    // depth-first.
                    count--
                    var candidate: Modifier.Node? = branches.removeAt(count)
                    // A candidate whose childKinds lacks the bit has its children pushed, and the
                    // loop moves on to the next branch.
                    if ((candidate!!.childKinds and 0x400) == 0) {
                        addChildNodes(branches, candidate)
                        continue
                    }
                    // Follows the child chain from the candidate down to the first node whose own
                    // kinds have the bit; if the chain ends first, the next branch is taken.
                    chain@ while (true) {
                        if (candidate == null) {
                            continue@children
                        }
                        if ((candidate.kinds and 0x400) != 0) {
                            var pending: MutableVector<Modifier.Node>? = null
                            while (candidate != null) {
                                // The first FocusTargetNode reached ends the whole search. One that
                                // already has focus is refreshed; otherwise it is passed to
                                // requestFocus with 7 and the default outcome.
                                if (candidate is FocusTargetNode) {
                                    if (candidate.currentState().hasFocus) {
                                        candidate.invalidateFocus()
                                        break@chain
                                    }
                                    requestFocus(candidate, 7, outcome)
                                    break@chain
                                }
                                // With exactly one matching delegate in the chain, the walk moves
                                // into it. With several, all of them go onto pending and are then
                                // popped one by one.
                                if ((candidate.kinds and 0x400) != 0 && candidate is DelegatingNode) {
                                    var delegate = candidate.delegate
                                    var found = 0
                                    while (delegate != null) {
                                        if ((delegate.kinds and 0x400) != 0) {
                                            if (++found == 1) {
                                                candidate = delegate
                                            } else {
                                                if (pending == null) {
                                                    pending = MutableVector<Modifier.Node>(16)
                                                }
                                                if (candidate != null) {
                                                    pending.add(candidate)
                                                    candidate = null
                                                }
                                                pending.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (found == 1) {
                                        continue
                                    }
                                }
                                candidate = popNode(pending)
                            }
                            continue@children
                        }
                        candidate = candidate.child
                    }
                    // Reached only after a FocusTargetNode broke the chain loop, so the child search
                    // stops as well.
                    break
                }
                break
            }
            val visited: Modifier.Node = current
            // The node itself and its delegates get the same handling as the child search, before
            // any child is visited.
            if (visited is FocusTargetNode) {
                if (visited.currentState().hasFocus) {
                    visited.invalidateFocus()
                    break
                }
                requestFocus(visited, 7, outcome)
                break
            }
            if ((visited.kinds and 0x400) != 0 && visited is DelegatingNode) {
                var delegate = visited.delegate
                var found = 0
                while (delegate != null) {
                    if ((delegate.kinds and 0x400) != 0) {
                        if (++found == 1) {
                            current = delegate
                        } else {
                            if (stack == null) {
                                stack = MutableVector<Modifier.Node>(16)
                            }
                            if (current != null) {
                                stack.add(current)
                                current = null
                            }
                            stack.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                if (found == 1) {
                    continue
                }
            }
            current = popNode(stack)
        }
    }
    // Runs whether focus was already held or was just requested; consuming drag marks the change
    // that crossed the slop as handled.
    stylusNode.onSlopExceeded()
    drag.consume()

    // Swallow the rest of this pointer's events while it stays pressed
    var event = awaitEvent(PointerEventPass.Initial)
    // Unlike the tracking loop, this loop always listens in the Initial pass. It stops when the
    // pointer is released or when its change was already consumed.
    while (true) {
        val changes = event.changes
        var pressed: PointerChange? = null
        for (index in 0 until changes.size) {
            val change = changes[index]
            if (!change.isConsumed() && samePointer(change.id, down.id) && change.pressed) {
                pressed = change
                break
            }
        }
        if (pressed == null) {
            break
        }
        pressed.consume()
        event = awaitEvent(PointerEventPass.Initial)
    }
}
