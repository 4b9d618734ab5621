/*
 * The palette (app.theme's tones) as plain Colors under the names the coin detail's source-form
 * pieces read: the edge-check row colours (GreenB, DownB, WarnB, MutedB, DimB, PanelLine), the
 * metric colours (NEUTRAL, RED, GREEN, the series colours) with pickSignColor, and Colors as
 * the Report tab and the other CoinWidgetsKt members read it (the compiled-form ones take the
 * packed Long, as in app.theme.Colors).
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.theme.Tone

val GreenB = Tone.positive
val DownB = Tone.negative
val WarnB = Tone.amber
val MutedB = Tone.textSecondary
val DimB = Tone.textMuted
val PanelLine = Tone.border

val NEUTRAL = Tone.textPrimary
val RED = Tone.negative
val GREEN = Tone.positive
val TextPrimary = Tone.textPrimary
val TextSecondary = Tone.textSecondary
val AccentBlue = Tone.accent
val IndicatorOrange = Tone.amber
val IndicatorPurple = Tone.violet

/** The CVD series colour of the chart legend. */
val Color.Companion.c: Color get() = Tone.cyan

/** Green for a positive value, red for a negative one, the secondary text colour for zero (and NaN). */
fun pickSignColor(value: Double): Color = if (value > 0.0) GREEN else if (value < 0.0) RED else TextSecondary

object Colors {
    val textPrimary = Tone.textPrimary
    val textSecondary = Tone.textSecondary
    val textMuted = Tone.textMuted
    val positive = Tone.positive
    val negative = Tone.negative

    /** UP is positive, DOWN negative, anything else neutral (amber). */
    fun forDirection(direction: String?): Color = app.theme.Colors.forDirection(direction)

    fun signalColor(direction: String): Color = forDirection(direction)

    @get:JvmName("getTextMutedTone")
    val TextMuted = Tone.textMuted
    val text = Tone.textPrimary
    val muted = Tone.textSecondary
    val dim = Tone.textMuted
    val surface = Tone.surface
    val card = Tone.card
    val border = Tone.border
    val up = Tone.positive
    val down = Tone.negative
    val risk = Tone.amber
    val CardBackground = Tone.card
    val CardBorder = Tone.border
    val LabelText = Tone.textSecondary
    val ValueText = Tone.textPrimary

    @JvmField val Accent = app.theme.Colors.Accent
    @JvmField val AccentMuted = app.theme.Colors.AccentMuted
    @JvmField val Outline = app.theme.Colors.Outline
    @JvmField val Surface = app.theme.Colors.Surface
    @JvmField val SurfaceVariant = app.theme.Colors.SurfaceVariant
    @JvmField val TextPrimary = app.theme.Colors.TextPrimary
    @JvmField val TextSecondary = app.theme.Colors.TextSecondary
    @JvmField val Profit = app.theme.Colors.Profit
    @JvmField val Loss = app.theme.Colors.Loss

    /** Read (and unused) by pickSignColor. */
    @JvmField val mode = app.theme.Colors.mode
}
