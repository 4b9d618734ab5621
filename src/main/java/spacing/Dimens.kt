/* The spacing of the settings screen: the screen's side padding and the gap between chip rows. */
package spacing

import androidx.compose.ui.unit.dp

object Dimens {
    val screenPadding = 16.dp
    val rowGap = 6.dp
}
