/*
 * compose-ui-text's TextStyle (FieldTextStyle) and a selection's smaller end (SelectionRange.min) under the
 * names the text-field pieces of app/feed/ui use.
 */
package app.feed.text

import androidx.compose.ui.text.TextRange

typealias FieldTextStyle = androidx.compose.ui.text.TextStyle

object SelectionRange {
    fun min(range: TextRange): Int = range.min
}
