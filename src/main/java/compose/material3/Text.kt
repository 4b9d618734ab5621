/*
 * material3 Text for compiled-form callers (MaterialText.string for a String, MaterialText.annotated
 * for an AnnotatedString), handing on to the real Text. Colours (Color or packed Long) and sizes
 * (packed); the parameters whose bit is set in the default mask take Text's own defaults.
 */
package compose.material3

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** A packed Color Long as a Color (0 = Transparent, 16 = Unspecified). */
fun color(packed: Long): Color = Color(packed.toULong())

/** A colour given as a Color or as a packed Long. */
fun anyColor(value: Any): Color = value as? Color ?: color(value as Long)

/** A packed TextUnit Long (type in bits 32-33: 1 sp, 2 em; value as float bits) as a TextUnit. */
fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed ushr 32) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}

fun overflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

object MaterialText {
    @JvmStatic
    fun string(
        text: String, modifier: Modifier?, color: Any, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, decorationOrAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, layoutOrStyle: Any?, composer: ComposerAdapter, changed: Int, changed1: Int, default: Int,
    ) {
        fun given(bit: Int) = default and (1 shl bit) == 0
        composer.emit {
            Text(
                text,
                modifier ?: Modifier,
                color = if (given(2)) anyColor(color) else Color.Unspecified,
                fontSize = if (given(3)) textUnit(fontSize) else TextUnit.Unspecified,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                letterSpacing = if (given(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
                lineHeight = if (given(10)) textUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) overflow(overflow) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13) && maxLines > 0) maxLines else Int.MAX_VALUE,
                minLines = if (given(14) && minLines > 0) minLines else 1,
            )
        }
    }

    @JvmStatic
    fun annotated(
        text: AnnotatedString, modifier: Modifier?, color: Any, fontSize: Long, letterSpacing: Long, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, inlineContent: Any?, onTextLayout: Any?,
        style: Any?, composer: ComposerAdapter, changed: Int,
    ) {
        composer.emit {
            Text(
                text,
                modifier ?: Modifier,
                color = anyColor(color),
                fontSize = textUnit(fontSize),
                letterSpacing = textUnit(letterSpacing),
                lineHeight = textUnit(lineHeight),
                overflow = overflow(overflow),
                maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE,
                minLines = if (minLines > 0) minLines else 1,
            )
        }
    }
}
