/*
 * ui-text calls of the compiled form: SpanStyle and an AnnotatedString builder (text, pushStyle,
 * pop, toAnnotatedString) over the real ui-text.
 */
package compose.text

import compose.material3.anyColor
import compose.material3.textUnit
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** SpanStyle(color, fontSize, fontWeight, ...); mask bits mark the defaulted parameters */
@Suppress("UNUSED_PARAMETER")
fun spanStyle(
    color: Any, fontSize: Long, fontWeight: FontWeight?, a: Any?, b: Any?, fontFamily: FontFamily?, c: Any?,
    letterSpacing: Long, d: Any?, e: Any?, f: Any?, background: Long, g: Any?, h: Any?, mask: Int,
): SpanStyle = SpanStyle(
    color = if (mask and 1 == 0) anyColor(color) else androidx.compose.ui.graphics.Color.Unspecified,
    fontSize = if (mask and 2 == 0) textUnit(fontSize) else androidx.compose.ui.unit.TextUnit.Unspecified,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
)

class AnnotatedStringBuilder {
    @JvmField
    val text = StringBuilder()
    private val open = ArrayList<Pair<SpanStyle, Int>>()
    private val spans = ArrayList<AnnotatedString.Range<SpanStyle>>()

    /** pushStyle: returns the index to pop to */
    fun pushStyle(style: SpanStyle): Int {
        open.add(style to text.length)
        return open.size - 1
    }

    fun pop(index: Int) {
        while (open.size > index) {
            val (style, start) = open.removeAt(open.size - 1)
            spans.add(AnnotatedString.Range(style, start, text.length))
        }
    }

    fun toAnnotatedString(): AnnotatedString {
        pop(0)
        return AnnotatedString(text.toString(), spans)
    }
}
