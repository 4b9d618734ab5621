/*
 * The app's dark palette under the names its screens read. Source-form code takes a Color;
 * compiled-form code takes the packed Long that the Compose adapters turn back into a Color (a
 * member is typed as its callers read it). ColorValue also gives MaterialTheme its scheme.
 */
package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

/** The tones every palette name below is made of. */
internal object Tone {
    /**
     * Each tone is a Color built from a 32-bit ARGB literal. Every name in Colors, ColorValue and
     * AppColors points to one of these tones, so changing a tone here recolours every name that
     * shares it.
     */
    val background = Color(0xFF04060B)
    /**
     * Only ColorValue.NavBar reads this tone, and no packed copy of it exists.
     */
    val navBar = Color(0xFF080C14)
    val surface = Color(0xFF0D121C)
    val card = Color(0xFF111827)
    val surfaceVariant = Color(0xFF1A2230)
    val border = Color(0xFF1F2937)
    /**
     * This tone backs both ColorValue.TabHighlight and the packed Colors.tileBackground.
     */
    val tabHighlight = Color(0xFF1B2A4A)
    val textPrimary = Color(0xFFE8EDF5)
    val textSecondary = Color(0xFF9AA5B8)
    val textMuted = Color(0xFF647084)
    val disabled = Color(0xFF3A4456)
    val accent = Color(0xFF4C8DFF)
    val accentMuted = Color(0xFF2A4E8F)
    val violet = Color(0xFFB18CFF)
    val cyan = Color(0xFF5AC8FA)
    val positive = Color(0xFF2EE59D)
    val negative = Color(0xFFFF6B7A)
    val amber = Color(0xFFF5C451)
    val dangerSurface = Color(0xFF3A1219)
    /**
     * onButton has the same literal as background but is a separate value, so editing one leaves
     * the other unchanged.
     */
    val onButton = Color(0xFF04060B)
}

/** A colour as compiled-form code passes it: the Color's packed value. */
internal fun packed(color: Color): Long = color.value.toLong()

object Colors {
    @JvmField val background = packed(Tone.background)
    @JvmField val accent = packed(Tone.accent)
    @JvmField val accentPrimary = packed(Tone.accent)
    @JvmField val accentSecondary = packed(Tone.violet)
    @JvmField val accentTertiary = packed(Tone.cyan)
    @JvmField val active = packed(Tone.accent)
    @JvmField val disabled = packed(Tone.disabled)
    @JvmField val cardBackground = packed(Tone.card)
    @JvmField val cardBorder = packed(Tone.border)
    @JvmField val tileBackground = packed(Tone.tabHighlight)
    @JvmField val trackBackground = packed(Tone.border)
    @JvmField val positive = packed(Tone.positive)
    @JvmField val negative = packed(Tone.negative)
    // neutral packs amber and is the fallback that directionColor returns for any direction other
    // than UP or DOWN.
    @JvmField val neutral = packed(Tone.amber)
    @JvmField val error = packed(Tone.negative)
    @JvmField val onSurface = packed(Tone.textSecondary)
    @JvmField val textMuted = packed(Tone.textMuted)
    @JvmField val textSecondary = packed(Tone.textSecondary)
    @JvmField val Accent = packed(Tone.accent)
    @JvmField val AccentMuted = packed(Tone.accentMuted)
    @JvmField val Outline = packed(Tone.border)
    @JvmField val Surface = packed(Tone.surface)
    @JvmField val SurfaceVariant = packed(Tone.surfaceVariant)
    @JvmField val TextPrimary = packed(Tone.textPrimary)
    @JvmField val TextSecondary = packed(Tone.textSecondary)
    @JvmField val Profit = packed(Tone.positive)
    @JvmField val Loss = packed(Tone.negative)
    @JvmField val onButton = packed(Tone.onButton)

    /** Read (and unused) by pickSignColor. */
    @JvmField val mode = 0

    // These plain vals keep the Color type and are read through getters rather than as JVM fields.
    val textPrimary = Tone.textPrimary
    val text = Tone.textPrimary
    val muted = Tone.textSecondary
    val dim = Tone.textMuted
    val surface = Tone.surface
    val card = Tone.card
    val border = Tone.border
    val up = Tone.positive
    val down = Tone.negative
    val risk = Tone.amber

    /** UP is positive, DOWN negative, anything else neutral. */
    @JvmStatic
    fun directionColor(direction: String?): Long =
        if (direction == "UP") positive else if (direction == "DOWN") negative else neutral

    // The packed Long goes back through toULong into a Color, undoing packed. For example,
    // forDirection("UP") gives the same colour as Tone.positive. The match is exact, so "up" or
    // null falls to amber.
    fun forDirection(direction: String?): Color = Color(directionColor(direction).toULong())
}

/**
 * ColorValue holds only Color values, and its scheme() is the ColorScheme that AppTheme.Theme
 * passes to MaterialTheme.
 */
object ColorValue {
    val Background = Tone.background
    val NavBar = Tone.navBar
    val TabHighlight = Tone.tabHighlight
    val Accent = Tone.accent
    val TextPrimary = Tone.textPrimary
    val TextSecondary = Tone.textSecondary

    /** The Material colour scheme of the app theme. */
    @JvmStatic
    fun scheme(): ColorScheme = darkColorScheme(
        primary = Tone.accent, onPrimary = Tone.textPrimary, background = Tone.background,
        onBackground = Tone.textPrimary, surface = Tone.surface, onSurface = Tone.textPrimary,
        surfaceVariant = Tone.surfaceVariant, onSurfaceVariant = Tone.textSecondary,
        outline = Tone.border, error = Tone.negative,
    )
}

object AppColors {
    @JvmField val accent = packed(Tone.accent)
    @JvmField val cardBackground = packed(Tone.card)
    @JvmField val track = packed(Tone.border)
    @JvmField val muted = packed(Tone.textMuted)
    @JvmField val danger = packed(Tone.negative)
    /**
     * dangerSurface is the only palette name built from Tone.dangerSurface.
     */
    @JvmField val dangerSurface = packed(Tone.dangerSurface)

    val surface = Tone.surface
    val border = Tone.border
    val textPrimary = Tone.textPrimary
    val textSecondary = Tone.textSecondary
    val positive = Tone.positive
    val negative = Tone.negative
    val onButton = Tone.onButton
    /**
     * info uses cyan, the same tone that Colors.accentTertiary packs.
     */
    val info = Tone.cyan
}
