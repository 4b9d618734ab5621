/*
 * compose-ui's LayoutNode (UiLayoutNode), with its semantics id, as the autofill request merged
 * into ListItemContent reads it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.ui

import androidx.compose.ui.node.LayoutNode

internal typealias UiLayoutNode = LayoutNode

internal val UiLayoutNode.nodeSemanticsId: Int get() = semanticsId
