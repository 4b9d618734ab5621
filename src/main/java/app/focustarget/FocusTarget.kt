/*
 * requestFocus: AwaitStateLambda's focus request on compose-ui's FocusTargetNode, in a direction numbered as
 * FocusDirection (7: Enter), and FocusOutcome.DEFAULT the call's unused trailing argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focustarget

import androidx.compose.ui.focus.FocusTargetNode
import app.feed.focus.FocusConverter

object FocusOutcome {
    @JvmField
    val DEFAULT: Any? = null
}

@Suppress("UNUSED_PARAMETER")
internal fun requestFocus(node: FocusTargetNode, direction: Int, outcome: Any?): Boolean = node.requestFocus(FocusConverter.directions[direction - 1])
