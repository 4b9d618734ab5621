/*
 * compose-ui-text's TextFieldValue (TextValue) and OffsetMapping (OffsetMap) under the names the text-field
 * pieces of app/feed/ui use.
 */
package app.feed.input

typealias TextValue = androidx.compose.ui.text.input.TextFieldValue

typealias OffsetMap = androidx.compose.ui.text.input.OffsetMapping
