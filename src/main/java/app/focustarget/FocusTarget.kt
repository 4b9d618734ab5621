/*
 * Focus-target names of AwaitStateLambda: FocusTarget is compose-ui's FocusTargetNode (FocusTarget.refresh
 * re-reads its focus state, invalidateFocus), requestFocus asks it for focus in a direction numbered as
 * FocusDirection (7: Enter), and FocusOutcome.DEFAULT the call's unused trailing argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focustarget

import androidx.compose.ui.focus.FocusTargetNode
import app.feed.focus.FocusConverter

internal typealias FocusTarget = FocusTargetNode

/** FocusTarget.refresh (the qualifier FocusTarget is a value in app.focus, the package that calls it). */
internal object FocusTargets {
    fun refresh(node: FocusTargetNode) = node.invalidateFocus()
}

object FocusOutcome {
    @JvmField
    val DEFAULT: Any? = null
}

@Suppress("UNUSED_PARAMETER")
internal fun requestFocus(node: FocusTargetNode, direction: Int, outcome: Any?): Boolean = node.requestFocus(FocusConverter.directions[direction - 1])
