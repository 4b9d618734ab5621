/*
 * The layout-node factory and setters that compiled-form layouts emit with (R8 name x0.i_2):
 * ComposeUiNode.Constructor, SetModifier, SetResolvedCompositionLocals, SetMeasurePolicy and
 * SetCompositeKeyHash of compose-ui.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x0

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

@Suppress("UNCHECKED_CAST")
object i_2 {
    @JvmField
    val b: () -> Any = ComposeUiNode.Constructor
    @JvmField
    val c = ComposeUiNode.SetModifier as (Any?, Modifier) -> Unit
    @JvmField
    val d = ComposeUiNode.SetResolvedCompositionLocals as (Any?, CompositionLocalMap) -> Unit
    @JvmField
    val e = ComposeUiNode.SetMeasurePolicy as (Any?, MeasurePolicy) -> Unit
    @JvmField
    val f = ComposeUiNode.SetCompositeKeyHash as (Any?, Int) -> Unit
}
