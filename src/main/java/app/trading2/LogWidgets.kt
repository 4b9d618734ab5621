/*
 * The Logs screen's pieces: the pause/resume icon, and one log line, drawn by the compiled list row
 * (ListItemContent kind 0: the time as HH:mm:ss, the text coloured by level). The log screen's
 * chart helpers read a float's bits through Float.intBitsToFloat.
 */
package app.trading2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.market2.LogLine
import app.theme.AppColors
import java.text.SimpleDateFormat

/** "▶" (resume) while the list is frozen, "❚❚" (pause) while it follows the log. */
@Composable
fun PauseIcon(paused: Boolean) {
    Text(
        if (paused) "\u25B6" else "\u275A\u275A",
        Modifier.semantics { contentDescription = if (paused) "Resume" else "Pause" },
        color = if (paused) AppColors.textPrimary else AppColors.textSecondary,
    )
}

@Composable
fun LazyItemScope.LogLine(entry: LogLine, formatter: SimpleDateFormat) {
    ListItemContent(0, listOf(entry), formatter).invoke(compose.lazy.ItemScope.of(this), 0, compose.runtime.ComposerAdapter.of(currentComposer), 0)
}

fun Float.Companion.intBitsToFloat(bits: Int): Float = java.lang.Float.intBitsToFloat(bits)
