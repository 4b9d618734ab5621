/* renderStatCard as the settings screen (source form) calls it: the compiled form on the current composer. */
package app.trading2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

@Composable
fun renderStatCard(label: String, value: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit): Unit =
    renderStatCard(label, value, checked, tag, onCheckedChange, N.o_2.of(currentComposer), 0)
