/*
 * Source-form calls of compiled-form functions: renderStatCard as SettingsContent calls it, with no
 * composer, runs on the current composer wrapped as compose.runtime.ComposerAdapter.
 */
package app.trading2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

@Composable
fun renderStatCard(label: String, value: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit) =
    renderStatCard(label, value, checked, tag, onCheckedChange, compose.runtime.ComposerAdapter.of(currentComposer), 0)
