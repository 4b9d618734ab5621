/*
 * The spacing of the compiled-form screens in dp, as the modifier adapters take it: the screen's
 * side padding and the gap between a row's controls; and the settings screen's gap between chip
 * rows.
 */
package app.ui

import androidx.compose.ui.unit.dp

object Dimens {
    @JvmField val screenPadding = 16f
    @JvmField val spacing = 8f
    val rowGap = 6.dp
}
