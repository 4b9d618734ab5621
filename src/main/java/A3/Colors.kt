/* The palette (app.theme) under the name the paper-trading screen reads (R8 package A3), as packed colours. */
package A3

import app.theme.Tone
import app.theme.packed

object Colors {
    @JvmField val accent = packed(Tone.accent)
    @JvmField val border = packed(Tone.border)
    @JvmField val surface = packed(Tone.surface)
    @JvmField val textPrimary = packed(Tone.textPrimary)
    @JvmField val textSecondary = packed(Tone.textSecondary)
    @JvmField val textMuted = packed(Tone.textMuted)
    @JvmField val priceText = packed(Tone.textPrimary)
    @JvmField val positive = packed(Tone.positive)
    @JvmField val negative = packed(Tone.negative)
    @JvmField val notice = packed(Tone.amber)
    @JvmField val onButton = packed(Tone.onButton)
}
