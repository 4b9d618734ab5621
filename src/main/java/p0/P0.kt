/*
 * Compose members of the R8-merged class p0.c_2: rememberSaveable (K), the AutoMirrored
 * ArrowBack icon (y) and the cached Filled.Search vector (field b), handing on to the real libraries.
 */
package p0

import N.emit
import N.o_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.vector.ImageVector

object c_2 {
    @JvmField
    var b: ImageVector? = null

    /** rememberSaveable(*inputs, init = init) with the default saver and key */
    @JvmStatic
    fun K(inputs: Array<Any?>, saver: Any?, init: Function0<*>, composer: o_2, changed: Int, default: Int): Any {
        var value: Any? = null
        composer.emit { value = rememberSaveable(*inputs) { init.invoke() as Any } }
        return value!!
    }

    @JvmStatic
    fun y(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** the merged androidx.core member: ContextCompat.checkSelfPermission */
    @JvmStatic
    fun p(context: android.content.Context, permission: String): Int =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission)

    /** OutlinedTextField(value, onValueChange, placeholder, modifier, numeric keyboard, leadingIcon, prefix); mask bits 4-6 = defaulted */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun g(
        value: String, onValueChange: Function1<*, *>, placeholder: String, modifier: androidx.compose.ui.Modifier?, numeric: Boolean,
        leadingIcon: Any?, prefix: String?, composer: o_2, changed: Int, default: Int,
    ) = composer.emit {
        androidx.compose.material3.OutlinedTextField(
            value, onValueChange as (String) -> Unit, modifier ?: androidx.compose.ui.Modifier, singleLine = true,
            placeholder = { androidx.compose.material3.Text(placeholder) }, leadingIcon = leadingIcon?.let { V.slot(it) },
            prefix = prefix?.let { { androidx.compose.material3.Text(it) } },
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                keyboardType = if (numeric) androidx.compose.ui.text.input.KeyboardType.Decimal else androidx.compose.ui.text.input.KeyboardType.Text,
            ),
        )
    }

    /** The timeframe step of a key (15m when the key is unknown) */
    @JvmStatic
    fun G(key: String): app.candles.Timeframe =
        (app.candles.Timeframe.TIMEFRAMES[key] ?: app.candles.Timeframe.TIMEFRAMES["15m"]) as app.candles.Timeframe

    /** A filled button: label, onClick, modifier, container and content colours (0 = theme), enabled, leading icon; mask bits 3-4 = colours defaulted */
    @JvmStatic
    fun f(
        text: String, onClick: Function0<*>, modifier: androidx.compose.ui.Modifier?, containerColor: Long, contentColor: Long, enabled: Boolean,
        icon: Any?, composer: o_2, changed: Int, default: Int,
    ) = composer.emit {
        val colors = if (default and 24 == 24) androidx.compose.material3.ButtonDefaults.buttonColors()
        else androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = compose.material3.anyColor(containerColor), contentColor = compose.material3.anyColor(contentColor))
        androidx.compose.material3.Button({ onClick() }, modifier ?: androidx.compose.ui.Modifier, enabled, colors = colors) {
            icon?.let { V.scopedSlot<androidx.compose.foundation.layout.RowScope>(it)(this) }
            androidx.compose.material3.Text(text)
        }
    }

    /** An outlined button (app.trading2.SecondaryButton): label, onClick, modifier, container colour (0 = none), highlighted */
    @JvmStatic
    fun h(text: String, onClick: Function0<*>, modifier: androidx.compose.ui.Modifier?, containerColor: Long, highlighted: Boolean, composer: o_2, changed: Int) =
        composer.emit {
            app.trading2.SecondaryButton(
                text, { onClick() }, modifier ?: androidx.compose.ui.Modifier,
                if (containerColor == 0L) androidx.compose.ui.graphics.Color.Transparent else compose.material3.anyColor(containerColor), highlighted,
            )
        }

    /** OptionChips(options, selected, label, onSelect, modifier, testTag, itemHeight); mask bit 6 = itemHeight defaulted (40 dp) */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun e(
        options: List<*>, selected: Any?, label: Function1<*, *>, onSelect: Function1<*, *>, modifier: androidx.compose.ui.Modifier?,
        testTag: String, itemHeight: Number, composer: o_2, changed: Int, default: Int,
    ) = composer.emit {
        app.trading2.OptionChips(
            options as List<Any?>, selected, label as (Any?) -> String, onSelect as (Any?) -> Unit, modifier ?: androidx.compose.ui.Modifier,
            testTag, androidx.compose.ui.unit.Dp(if (default and 64 != 0) 40f else itemHeight.toFloat()),
        )
    }
}
