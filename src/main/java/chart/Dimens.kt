/* Spacing of the coin detail screen: its side padding (compiled form, in dp as Float), the paper panel's gap and corners. */
package chart

import androidx.compose.ui.unit.dp

object Dimens {
    @JvmField
    val screenPadding = 16f
    val spacing = 8.dp
    val cornerRadius = 12.dp
}
