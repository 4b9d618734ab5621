/*
 * Emits the label as a single text element in the given colour with size 14. When the
 * changed-flags check fails, it skips emission and calls composer.skipToGroupEnd().
 */
package app.chart

import compose.material3.MaterialText
import androidx.compose.ui.text.font.FontWeight

// Outlined-button content: the label text in [color].
class LabelButton(
    val label: String,
    val color: Long,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as compose.runtime.ComposerAdapter
        val changed = p3 as Int
        // Here the composer and its flags arrive as the second and third arguments, and the flags
        // are masked with 0x11 and compared with 16.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val weight = FontWeight.SemiBold
            val fontSize = compose.ui.UiHelpers.sp(14)
            MaterialText.string(
                label, null, color, fontSize, weight, null, 0L, null, 0L, 2, false, 1, 0, null,
                composer, 199680, 3120, 120786,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
