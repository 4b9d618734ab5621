/*
 * compose-foundation's TextFieldSelectionManager (StateHolder) and compose-ui-text's VisualTransformation
 * (TextTransformation) under the names the text-field pieces of app/feed/ui use.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.selection

internal typealias StateHolder = androidx.compose.foundation.text.selection.TextFieldSelectionManager

typealias TextTransformation = androidx.compose.ui.text.input.VisualTransformation
