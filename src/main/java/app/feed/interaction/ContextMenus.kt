/* InteractionHolder: compose-foundation's ContextMenuState (whether a context menu is open) under the name ContentSlotLambda uses. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.interaction

internal typealias InteractionHolder = androidx.compose.foundation.contextmenu.ContextMenuState
