/* The section title under the name the edge-checks card imports: app.trading2's TitleText. */
package app.ui.widgets

import androidx.compose.runtime.Composable

@Composable
fun TitleText(text: String) = app.trading2.TitleText(text)
