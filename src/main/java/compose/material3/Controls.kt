/*
 * material3 controls for compiled-form callers: Checkbox with its colours (CheckboxColorValues,
 * built from the colour scheme read through ColorSchemes as ThemeColors), FilterChip and its
 * colours, handing on to the real material3. The literal false at `enabled` is the compiled dummy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.material3

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.slot
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The twelve packed colours of a CheckboxColors, in its constructor's order. */
class CheckboxColorValues(
    @JvmField val checkedCheckmarkColor: Long, @JvmField val uncheckedCheckmarkColor: Long,
    @JvmField val checkedBoxColor: Long, @JvmField val uncheckedBoxColor: Long,
    @JvmField val disabledCheckedBoxColor: Long, @JvmField val disabledUncheckedBoxColor: Long,
    @JvmField val disabledIndeterminateBoxColor: Long, @JvmField val checkedBorderColor: Long,
    @JvmField val uncheckedBorderColor: Long, @JvmField val disabledBorderColor: Long,
    @JvmField val disabledUncheckedBorderColor: Long, @JvmField val disabledIndeterminateBorderColor: Long,
) {
    fun colors() = CheckboxColors(
        color(checkedCheckmarkColor), color(uncheckedCheckmarkColor), color(checkedBoxColor), color(uncheckedBoxColor),
        color(disabledCheckedBoxColor), color(disabledUncheckedBoxColor), color(disabledIndeterminateBoxColor),
        color(checkedBorderColor), color(uncheckedBorderColor), color(disabledBorderColor),
        color(disabledUncheckedBorderColor), color(disabledIndeterminateBorderColor),
    )
}

/** The colour scheme with the compiled form's cache of checkbox defaults. */
class ThemeColors(@JvmField val scheme: ColorScheme) {
    @JvmField
    var checkboxColors: CheckboxColorValues? = null
}

object ColorSchemes {
    /** the current colour scheme as ThemeColors */
    @JvmField
    val local = compositionLocalWithComputedDefaultOf { ThemeColors(androidx.compose.material3.LocalColorScheme.currentValue) }

    /** the packed colour of [token] in [theme] */
    @JvmStatic
    fun colorOf(theme: ThemeColors, token: ColorToken): Long = token.pick(theme.scheme).value.toLong()
}

object Checkboxes {
    /** Checkbox(checked, onCheckedChange, modifier, colors) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun checkbox(checked: Boolean, onCheckedChange: Any?, modifier: Modifier?, enabled: Boolean, colors: CheckboxColorValues, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            Checkbox(checked, onCheckedChange as ((Boolean) -> Unit)?, modifier ?: Modifier, colors = colors.colors())
        }
}

object FilterChips {
    /** FilterChip(selected, onClick, label, modifier, leadingIcon, colors) */
    @JvmStatic
    fun filterChip(
        selected: Boolean, onClick: Function0<*>, label: Any, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?,
        colors: SelectableChipColors, a: Any?, b: Any?, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        FilterChip(selected, { onClick() }, slot(label), modifier ?: Modifier, leadingIcon = leadingIcon?.let { slot(it) }, colors = colors)
    }
}

object FilterChipColors {
    /** FilterChipDefaults.filterChipColors(labelColor, selectedContainerColor, selectedLabelColor) */
    @JvmStatic
    fun filterChipColors(labelColor: Any, selectedContainerColor: Any, selectedLabelColor: Any, composer: ComposerAdapter): SelectableChipColors {
        var colors: SelectableChipColors? = null
        composer.emit { colors = filterChipColors(labelColor, selectedContainerColor, selectedLabelColor) }
        return colors!!
    }

    @Composable
    fun filterChipColors(labelColor: Any, selectedContainerColor: Any, selectedLabelColor: Any): SelectableChipColors =
        FilterChipDefaults.filterChipColors(
            labelColor = anyColor(labelColor),
            selectedContainerColor = anyColor(selectedContainerColor),
            selectedLabelColor = anyColor(selectedLabelColor),
        )
}
