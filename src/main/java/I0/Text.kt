/*
 * ui-text names of the compiled form (R8 package I0): SpanStyle (D_2) and an AnnotatedString
 * builder (d_2: l = its text, c = pushStyle, b = pop, d = toAnnotatedString) over the real ui-text.
 */
package I0

import compose.material3.anyColor
import compose.material3.textUnit
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** SpanStyle(color, fontSize, fontWeight, ...); mask bits mark the defaulted parameters */
@Suppress("UNUSED_PARAMETER")
fun D_2(
    color: Any, fontSize: Long, fontWeight: FontWeight?, a: Any?, b: Any?, fontFamily: FontFamily?, c: Any?,
    letterSpacing: Long, d: Any?, e: Any?, f: Any?, background: Long, g: Any?, h: Any?, mask: Int,
): SpanStyle = SpanStyle(
    color = if (mask and 1 == 0) anyColor(color) else androidx.compose.ui.graphics.Color.Unspecified,
    fontSize = if (mask and 2 == 0) textUnit(fontSize) else androidx.compose.ui.unit.TextUnit.Unspecified,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
)

class d_2 {
    @JvmField
    val l = StringBuilder()
    private val open = ArrayList<Pair<SpanStyle, Int>>()
    private val spans = ArrayList<AnnotatedString.Range<SpanStyle>>()

    /** pushStyle: returns the index to pop to */
    fun c(style: SpanStyle): Int {
        open.add(style to l.length)
        return open.size - 1
    }

    fun b(index: Int) {
        while (open.size > index) {
            val (style, start) = open.removeAt(open.size - 1)
            spans.add(AnnotatedString.Range(style, start, l.length))
        }
    }

    fun d(): AnnotatedString {
        b(0)
        return AnnotatedString(l.toString(), spans)
    }
}
