/*
 * The layout-node factory and setters that compiled-form layouts emit with (UiNodes):
 * ComposeUiNode.Constructor, SetModifier, SetResolvedCompositionLocals, SetMeasurePolicy and
 * SetCompositeKeyHash of compose-ui.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.ui

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

@Suppress("UNCHECKED_CAST")
object UiNodes {
    @JvmField
    val nodeConstructor: () -> Any = ComposeUiNode.Constructor
    @JvmField
    val setModifier = ComposeUiNode.SetModifier as (Any?, Modifier) -> Unit
    @JvmField
    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals as (Any?, CompositionLocalMap) -> Unit
    @JvmField
    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy as (Any?, MeasurePolicy) -> Unit
    @JvmField
    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash as (Any?, Int) -> Unit
}
