/*
 * PreparedSelection: compose-foundation's TextFieldPreparedSelection (a text field's selection that key
 * commands move and edit) under the name StreamEventHandler uses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.selection

internal typealias PreparedSelection = androidx.compose.foundation.text.selection.TextFieldPreparedSelection
