/* A stat cell of the Track tab (compiled-form call): a small label above its value in a card. */
package app.trading2

import compose.runtime.emit
import androidx.compose.ui.Modifier

fun StatRowSection(label: String, value: String, modifier: Modifier, composer: compose.runtime.ComposerAdapter, changed: Int) =
    composer.emit { InfoRow(label, value, modifier) }
