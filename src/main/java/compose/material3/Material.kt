/*
 * material3 composables for compiled-form callers (Material: AlertDialog, IconButton, TextButton,
 * SwitchDefaults.colors; MaterialIcon: Icon), handing on to the real material3. Content slots are
 * compiled-form bodies or composable lambdas (compose.runtime.slot); colours are Colors or packed Longs.
 */
package compose.material3

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import compose.runtime.scopedSlot
import compose.runtime.slot
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A colour (Color or packed Long), with 0 (the compiled form's dummy) meaning [default]. */
@Composable
private fun colorOr(value: Any, default: Color): Color = if (value == 0L) default else anyColor(value)

object Material {
    /** AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, title, text, ..., containerColor, ...) */
    @JvmStatic
    fun alertDialog(
        onDismiss: Function0<*>, confirmButton: Any, modifier: Modifier?, dismissButton: Any?, title: Any?, text: Any?,
        shape: Any?, containerColor: Any, iconContentColor: Any, titleContentColor: Any, textContentColor: Any,
        tonalElevation: Float, properties: Any?, composer: ComposerAdapter, changed: Int,
    ) = composer.emit {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = slot(confirmButton),
            modifier = modifier ?: Modifier,
            dismissButton = dismissButton?.let { slot(it) },
            title = title?.let { slot(it) },
            text = text?.let { slot(it) },
            containerColor = colorOr(containerColor, AlertDialogDefaults.containerColor),
            iconContentColor = colorOr(iconContentColor, AlertDialogDefaults.iconContentColor),
            titleContentColor = colorOr(titleContentColor, AlertDialogDefaults.titleContentColor),
            textContentColor = colorOr(textContentColor, AlertDialogDefaults.textContentColor),
            tonalElevation = if (tonalElevation == 0f) AlertDialogDefaults.TonalElevation else tonalElevation.dp,
        )
    }

    /** IconButton(onClick, modifier, enabled, content); default mask bit 2 = enabled defaulted */
    @JvmStatic
    fun iconButton(onClick: Function0<*>, modifier: Modifier?, enabled: Any?, unused: Any?, content: Any, composer: ComposerAdapter, changed: Int, default: Int) =
        composer.emit {
            IconButton({ onClick() }, modifier ?: Modifier, enabled = default and 4 != 0 || enabled != false, content = slot(content))
        }

    /** TextButton(onClick, modifier, enabled, content: RowScope); default mask bit 1 = modifier, bit 2 = enabled */
    @JvmStatic
    fun textButton(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, a: Any?, b: Any?, c: Any?, content: Any,
        composer: ComposerAdapter, changed: Int, default: Int,
    ) = composer.emit {
        TextButton({ onClick() }, modifier ?: Modifier, enabled = default and 4 != 0 || enabled, content = scopedSlot(content))
    }

    /** SwitchDefaults.colors(checkedThumbColor, checkedTrackColor, uncheckedThumbColor, uncheckedTrackColor, uncheckedBorderColor) */
    @JvmStatic
    fun switchColors(checkedThumb: Any, checkedTrack: Any, uncheckedThumb: Any, uncheckedTrack: Any, uncheckedBorder: Any, composer: ComposerAdapter): SwitchColors {
        var colors: SwitchColors? = null
        composer.emit {
            colors = SwitchDefaults.colors(
                checkedThumbColor = anyColor(checkedThumb), checkedTrackColor = anyColor(checkedTrack),
                uncheckedThumbColor = anyColor(uncheckedThumb), uncheckedTrackColor = anyColor(uncheckedTrack),
                uncheckedBorderColor = anyColor(uncheckedBorder),
            )
        }
        return colors!!
    }
}

object MaterialIcon {
    /** Icon(imageVector, contentDescription, modifier, tint); default mask bit 2 = modifier defaulted */
    @JvmStatic
    fun icon(icon: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any, composer: ComposerAdapter, changed: Int, default: Int) =
        composer.emit {
            Icon(icon, contentDescription, modifier ?: Modifier, tint = colorOr(tint, LocalContentColor.current))
        }
}
