/*
 * material3 controls under the compiled form's R8 names: Checkbox (D_2.a) with its colours (x_2,
 * built from the colour scheme read through O_2 as an M_2), FilterChip (L_2.a) and its colours
 * (a0_2.a), handing on to the real material3. The literal false at `enabled` is R8's dummy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package J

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
class x_2(
    @JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Long, @JvmField val d: Long,
    @JvmField val e: Long, @JvmField val f: Long, @JvmField val g: Long, @JvmField val h: Long,
    @JvmField val i: Long, @JvmField val j: Long, @JvmField val k: Long, @JvmField val l: Long,
) {
    fun colors() = CheckboxColors(
        color(a), color(b), color(c), color(d), color(e), color(f), color(g), color(h), color(i), color(j), color(k), color(l),
    )
}

/** The colour scheme with the compiled form's cache of checkbox defaults (O). */
class M_2(@JvmField val scheme: ColorScheme) {
    @JvmField
    var O: x_2? = null
}

object O_2 {
    /** the current colour scheme as an M_2 */
    @JvmField
    val a = compositionLocalWithComputedDefaultOf { M_2(androidx.compose.material3.LocalColorScheme.currentValue) }

    /** the packed colour of [token] in [theme] */
    @JvmStatic
    fun b(theme: M_2, token: M.Token): Long = token.pick(theme.scheme).value.toLong()
}

object D_2 {
    /** Checkbox(checked, onCheckedChange, modifier, colors) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(checked: Boolean, onCheckedChange: Any?, modifier: Modifier?, enabled: Boolean, colors: x_2, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            Checkbox(checked, onCheckedChange as ((Boolean) -> Unit)?, modifier ?: Modifier, colors = colors.colors())
        }
}

object L_2 {
    /** FilterChip(selected, onClick, label, modifier, leadingIcon, colors) */
    @JvmStatic
    fun a(
        selected: Boolean, onClick: Function0<*>, label: Any, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?,
        colors: SelectableChipColors, a: Any?, b: Any?, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        FilterChip(selected, { onClick() }, slot(label), modifier ?: Modifier, leadingIcon = leadingIcon?.let { slot(it) }, colors = colors)
    }
}

object a0_2 {
    /** FilterChipDefaults.filterChipColors(labelColor, selectedContainerColor, selectedLabelColor) */
    @JvmStatic
    fun a(labelColor: Any, selectedContainerColor: Any, selectedLabelColor: Any, composer: ComposerAdapter): SelectableChipColors {
        var colors: SelectableChipColors? = null
        composer.emit { colors = a(labelColor, selectedContainerColor, selectedLabelColor) }
        return colors!!
    }

    @Composable
    fun a(labelColor: Any, selectedContainerColor: Any, selectedLabelColor: Any): SelectableChipColors =
        FilterChipDefaults.filterChipColors(
            labelColor = anyColor(labelColor),
            selectedContainerColor = anyColor(selectedContainerColor),
            selectedLabelColor = anyColor(selectedLabelColor),
        )
}
