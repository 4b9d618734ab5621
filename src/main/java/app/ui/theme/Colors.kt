/*
 * The coin detail's sign colour (pickSignColor), made of app.theme's palette.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.theme.Colors

/** Green for a positive value, red for a negative one, the secondary text colour for zero (and NaN). */
fun pickSignColor(value: Double): Color = if (value > 0.0) Colors.up else if (value < 0.0) Colors.down else Colors.muted
