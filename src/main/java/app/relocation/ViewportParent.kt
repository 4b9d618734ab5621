/* The bring-into-view parent that ComposeHelpers.dispatchToAncestors looks for: compose-ui's BringIntoViewModifierNode. */
package app.relocation

typealias ViewportParent = androidx.compose.ui.relocation.BringIntoViewModifierNode
