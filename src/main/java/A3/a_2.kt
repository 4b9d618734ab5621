/* The icon tints of the compiled-form top-bar slots (SavedStateSaver 12-15, 18) under their R8 name, as packed colours. */
package A3

import app.theme.Tone
import app.theme.packed

object a_2 {
    @JvmField val e = packed(Tone.textPrimary)
    @JvmField val f = packed(Tone.textMuted)
    @JvmField val i = packed(Tone.accent)
}
