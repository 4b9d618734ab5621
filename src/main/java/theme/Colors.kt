/* The palette (app.theme) under the names of the screens that import theme.Colors. */
package theme

import app.theme.Tone
import app.theme.packed

object Colors {
    @JvmField val Accent = packed(Tone.accent)
    @JvmField val textMuted = packed(Tone.textMuted)

    @get:JvmName("getSurfaceTone")
    val Surface = Tone.surface
    val CardBackground = Tone.card
    val CardBorder = Tone.border
    val LabelText = Tone.textSecondary
    val ValueText = Tone.textPrimary
    @get:JvmName("getTextPrimaryTone")
    val TextPrimary = Tone.textPrimary
    val TextMuted = Tone.textMuted
    val surface = Tone.surface
    val border = Tone.border
    val textPrimary = Tone.textPrimary
    val textSecondary = Tone.textSecondary
    val onButton = Tone.onButton
    val bull = Tone.positive
    val bear = Tone.negative
    val info = Tone.cyan
}
