/*
 * compose-ui's LayoutNode under its R8 name (x0.G), with its semantics id (m), as the autofill
 * request that R8 merged into ListItemContent reads it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x0

import androidx.compose.ui.node.LayoutNode

internal typealias G = LayoutNode

internal val G.m: Int get() = semanticsId
