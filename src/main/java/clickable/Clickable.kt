/*
 * The clickable node that app/ui3's toggle nodes extend: ToggleableClickableNode is compose-foundation's
 * ClickableNode (its semantics hand on to applyState), and ClickHandler the toggle's own click lambda
 * (kind 14: the listener gets the switch's opposite value).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package clickable

import androidx.compose.foundation.ClickableNode
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui3.SwitchNode
import functions.ClickAction
import androidx.compose.foundation.interaction.MutableInteractionSource
import semantics.SemanticsConfiguration
import semantics.SemanticsScope

internal abstract class ToggleableClickableNode(
    source: MutableInteractionSource?,
    indicationFactory: IndicationNodeFactory?,
    interactive: Boolean,
    label: String?,
    role: SemanticsScope?,
    onClick: ClickAction,
) : ClickableNode(source, indicationFactory, interactive, label, role?.role, { onClick() }) {

    abstract fun applyState(config: SemanticsConfiguration)

    override fun SemanticsPropertyReceiver.applyAdditionalSemantics() =
        applyState(SemanticsConfiguration(this as androidx.compose.ui.semantics.SemanticsConfiguration))
}

@Suppress("UNUSED_PARAMETER")
class ClickHandler(private val node: SwitchNode, kind: Int) : () -> Unit {
    override fun invoke() {
        // SwitchNode's own enabled field (the clickable node has a private one of that name)
        node.listener.invoke(!SwitchNode::class.java.getField("enabled").getBoolean(node))
    }
}
