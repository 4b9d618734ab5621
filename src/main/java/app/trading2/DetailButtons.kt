/*
 * The coin detail's buttons under the names its panels call: SaveableHelper (a filled button),
 * SecondaryButton (an outlined one, optionally highlighted).
 */
package app.trading2

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/**
 * Draws a filled Material 3 button labelled with text. Its colours come from the caller rather
 * than the theme, so each panel picks its own.
 */
@Composable
fun SaveableHelper(text: String, onClick: () -> Unit, modifier: Modifier, contentColor: Color, containerColor: Color) {
    // buttonColors takes the container colour first and the content colour second, which is the
    // reverse of this function's parameter order.
    Button(onClick, modifier, colors = ButtonDefaults.buttonColors(containerColor, contentColor)) { Text(text) }
}

/**
 * Draws an outlined button with a hairline border in AppColors.border.
 */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier, containerColor: Color, highlighted: Boolean) {
    // When highlighted is true the label turns AppColors.info instead of AppColors.textPrimary,
    // and containerColor fills the background.
    OutlinedButton(
        onClick, modifier,
        colors = ButtonDefaults.outlinedButtonColors(containerColor, if (highlighted) AppColors.info else AppColors.textPrimary),
        border = BorderStroke(androidx.compose.ui.unit.Dp.Hairline, AppColors.border),
    ) { Text(text) }
}
