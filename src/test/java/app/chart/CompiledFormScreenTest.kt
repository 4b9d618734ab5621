/*
 * Checks that composables called in compiled form, with an explicit composer and trailing flag
 * arguments, appear in the semantics tree beside source-form ones and react to clicks. One Column
 * is set as the activity's content. ScreenReader reads it as text and drives clicks, idling the
 * main looper between steps.
 */
package app.chart

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ScreenReader
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompiledFormScreenTest {

    @Test
    fun compiledFormContentShowsInTheTreeAndAnswersClicks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clicks = mutableIntStateOf(0)
        val autoPaper = mutableStateOf<Any?>(false)
        // Color.White.value is the packed colour; converted to Long, it is the colour argument
        // that the compiled switchColors call takes.
        val white = Color.White.value.toLong()
        activity.setContent {
            Column {
                Text("clicks ${clicks.intValue}", Modifier.testTag("count"))
                // The current composer is wrapped once and handed to every compiled-form call in
                // this Column.
                val composer = compose.runtime.ComposerAdapter.of(currentComposer)
                // an outlined-button label in compiled form, inside the TextButton entry point
                compose.material3.Material.textButton({ clicks.intValue++ }, Modifier.testTag("go"), true, null, null, null,
                    LabelButton("Go", white), composer, 0, 0)
                // the paper panel's start button label in compiled form, and the source-form result cards
                compose.material3.Material.textButton({ clicks.intValue += 10 }, null, true, null, null, null,
                    app.trading2.StartWithAmountText(1000.0), composer, 0, 510)
                app.trading2.SimResults(listOf("Median" to "+4.2%", "Worst" to "-9.8%", "Best" to "+17.0%"))
                // the settings switch: SettingUpdater kind 2 stores the new Boolean
                compose.material3.Switches.materialSwitch(autoPaper.value as Boolean, SettingUpdater(autoPaper, 2),
                    Modifier.testTag("autoPaper"), false, compose.material3.Material.switchColors(white, white, white, white, white, composer), composer, 0)
            }
        }
        // ScreenReader gets its way to advance time: it idles the main looper for the number of
        // milliseconds it asks for.
        val screen = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }
        val start = screen.screen()
        assertTrue(start, start.contains("#count \"clicks 0\""))
        assertTrue(start, start.contains("#go [Button] clickable"))
        assertTrue(start, start.contains("\"Go\""))
        assertTrue(start, start.contains("#autoPaper [Switch] off clickable"))
        assertTrue(start, start.contains("#simResult\n") && start.contains("\"Worst\"") && start.contains("\"+17.0%\""))

        // Clicking by the label text "Go" and then by the tag "go" reaches the same button, so the
        // count goes from 0 to 2.
        screen.click("Go")
        screen.click("go")
        assertEquals(2, clicks.intValue)
        assertTrue(screen.screen().contains("\"clicks 2\""))
        // The start label is matched by its "Start with $" prefix; its handler adds 10, which
        // takes the count from 2 to 12.
        screen.click("Start with $")
        assertTrue(screen.screen().contains("\"clicks 12\""))

        // SettingUpdater kind 2 writes true into autoPaper, and the switch is then read back as
        // on.
        screen.click("autoPaper")
        assertEquals(true, autoPaper.value)
        assertTrue(screen.screen().contains("#autoPaper [Switch] on clickable"))
    }
}
