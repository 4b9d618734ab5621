/*
 * Material controls that compiled-form code calls: an OutlinedTextField, a filled and an outlined
 * button and the option chips, handing on to material3 and the app's own composables.
 */
package compose.material

import compose.runtime.emit
import compose.runtime.ComposerAdapter

object Controls {
    /** OutlinedTextField(value, onValueChange, placeholder, modifier, numeric keyboard, leadingIcon, prefix); mask bits 4-6 = defaulted */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun outlinedTextField(
        value: String, onValueChange: Function1<*, *>, placeholder: String, modifier: androidx.compose.ui.Modifier?, numeric: Boolean,
        leadingIcon: Any?, prefix: String?, composer: ComposerAdapter, changed: Int, default: Int,
    ) = composer.emit {
        androidx.compose.material3.OutlinedTextField(
            value, onValueChange as (String) -> Unit, modifier ?: androidx.compose.ui.Modifier, singleLine = true,
            placeholder = { androidx.compose.material3.Text(placeholder) }, leadingIcon = leadingIcon?.let { compose.runtime.slot(it) },
            prefix = prefix?.let { { androidx.compose.material3.Text(it) } },
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                keyboardType = if (numeric) androidx.compose.ui.text.input.KeyboardType.Decimal else androidx.compose.ui.text.input.KeyboardType.Text,
            ),
        )
    }

    /** A filled button: label, onClick, modifier, container and content colours (0 = theme), enabled, leading icon; mask bits 3-4 = colours defaulted */
    @JvmStatic
    fun filledButton(
        text: String, onClick: Function0<*>, modifier: androidx.compose.ui.Modifier?, containerColor: Long, contentColor: Long, enabled: Boolean,
        icon: Any?, composer: ComposerAdapter, changed: Int, default: Int,
    ) = composer.emit {
        val colors = if (default and 24 == 24) androidx.compose.material3.ButtonDefaults.buttonColors()
        else androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = compose.material3.anyColor(containerColor), contentColor = compose.material3.anyColor(contentColor))
        androidx.compose.material3.Button({ onClick() }, modifier ?: androidx.compose.ui.Modifier, enabled, colors = colors) {
            icon?.let { compose.runtime.scopedSlot<androidx.compose.foundation.layout.RowScope>(it)(this) }
            androidx.compose.material3.Text(text)
        }
    }

    /** An outlined button (app.trading2.SecondaryButton): label, onClick, modifier, container colour (0 = none), highlighted */
    @JvmStatic
    fun outlinedButton(text: String, onClick: Function0<*>, modifier: androidx.compose.ui.Modifier?, containerColor: Long, highlighted: Boolean, composer: ComposerAdapter, changed: Int) =
        composer.emit {
            app.trading2.SecondaryButton(
                text, { onClick() }, modifier ?: androidx.compose.ui.Modifier,
                if (containerColor == 0L) androidx.compose.ui.graphics.Color.Transparent else compose.material3.anyColor(containerColor), highlighted,
            )
        }

    /** OptionChips(options, selected, label, onSelect, modifier, testTag, itemHeight); mask bit 6 = itemHeight defaulted (40 dp) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun optionChips(
        options: List<*>, selected: Any?, label: Function1<*, *>, onSelect: Function1<*, *>, modifier: androidx.compose.ui.Modifier?,
        testTag: String, itemHeight: Number, composer: ComposerAdapter, changed: Int, default: Int,
    ) = composer.emit {
        app.trading2.OptionChips(
            options as List<Any?>, selected, label as (Any?) -> String, onSelect as (Any?) -> Unit, modifier ?: androidx.compose.ui.Modifier,
            testTag, androidx.compose.ui.unit.Dp(if (default and 64 != 0) 40f else itemHeight.toFloat()),
        )
    }
}
