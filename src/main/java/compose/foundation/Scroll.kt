/*
 * Scroll calls of the compiled form (Scrolls): rememberScrollState, horizontal and vertical scroll,
 * handing on to ComposeHelpers' source-form versions, and the cached Filled.Refresh vector
 * (refreshIcon), with the few app members the same compiled class holds.
 */
package compose.foundation

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.compose.ComposeHelpers

object Scrolls {
    @JvmField
    var refreshIcon: ImageVector? = null

    @JvmStatic
    fun rememberScrollState(composer: ComposerAdapter): ScrollState {
        var state: ScrollState? = null
        composer.emit { state = ComposeHelpers.rememberScrollState() }
        return state!!
    }

    /** scroll(state, enabled, vertical): horizontalScroll when [vertical] is false */
    @JvmStatic
    fun scroll(modifier: Modifier, state: ScrollState, enabled: Boolean, vertical: Boolean): Modifier =
        ComposeHelpers.scrollModifier(modifier, state, enabled, vertical)

    /** verticalScroll(state, enabled); mask bit 2 = enabled defaulted (true) */
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState, enabled: Any?, mask: Int): Modifier =
        ComposeHelpers.verticalScrollModifier(modifier, state, mask and 2 != 0 || enabled != false)

    /** The header's stat pill (label over value); a non-null [live] marks its stream as connected (●) or not (○) */
    @JvmStatic
    fun statPill(label: String, value: String, modifier: Modifier?, live: Boolean?, color: Long, composer: ComposerAdapter, changed: Int, default: Int) =
        composer.emit {
            val mark = if (live == null) "" else if (live) " ●" else " ○"
            val valueColor = if (default and 16 != 0) app.theme.Colors.text else compose.material3.color(color)
            app.trading2.MicroStat(label + mark, value, modifier ?: Modifier, valueColor)
        }

    /** A "yyyy-MM" month as "Mon yyyy" (ComposeHelpers.formatDashedPair) */
    @JvmStatic
    fun monthLabel(date: String): String = ComposeHelpers.formatDashedPair(date)

    /** savedState(): a new, empty saved-state Bundle (savedstate) */
    @JvmStatic
    fun savedState(): android.os.Bundle = androidx.savedstate.savedState()

    /** The app logo (app.brand.AppLogo) [size] dp wide; mask bit 1 = modifier defaulted, bit 2 = progress (it plays once) */
    @JvmStatic
    fun appLogo(size: Int, modifier: Modifier?, progress: Float, unused: Boolean, composer: ComposerAdapter, changed: Int, default: Int) =
        composer.emit {
            app.brand.AppLogo(androidx.compose.ui.unit.Dp(size.toFloat()), modifier ?: Modifier, if (default and 4 != 0) null else progress)
        }
}
