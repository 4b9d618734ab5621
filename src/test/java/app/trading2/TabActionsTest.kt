/*
 * The Track, Logs and Settings tabs through the real graph: their actions (the confirmed "Clear
 * history" and "Clear logs" through ReloadAction, the settings switches through UiStateUpdater,
 * each saved so that a new graph on the same preferences reads it), and the screens themselves
 * read through the semantics tree: the track record with its CSV share and confirmed clear, the
 * engine's log with its count, pause, clear and level chips, and every settings control.
 */
package app.trading2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import app.GraphTest
import app.market2.LogLevel
import app.market2.Settings
import app.market2.TradeRecord
import app.quant.Plan
import app.quant.ScanMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ScreenReader
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabActionsTest : GraphTest() {
    @Test
    fun clearingHistoryAndLogsEmptiesThemAndSavesTheEmptyHistory() {
        val signals = listOf(
            TradeRecord(1_000L, "BTCUSDT", "UP", 70, 3, 100.0, 110.0, 95.0, 9_000L, "15m", "BALANCED", "WIN", 110.0, 5_000L),
            TradeRecord(2_000L, "ETHUSDT", "DOWN", 65, 2, 50.0, 45.0, 52.0, 9_000L, "15m", "BALANCED", "OPEN"),
        )
        val first = graph()
        first.scanner.signalsFlow.value = signals
        first.store.saveHistory(signals)
        assertEquals(signals, graph().scanner.signalsFlow.value)

        // the dialog's "Clear": the list and the saved history emptied, the dialog closed
        val dialog = mutableStateOf<Any?>(true)
        ReloadAction(first, dialog, 2).invoke()
        assertEquals(emptyList<TradeRecord>(), first.scanner.signalsFlow.value)
        assertEquals(false, dialog.value)
        assertEquals(emptyList<TradeRecord>(), graph().scanner.signalsFlow.value)

        // "Clear logs": the engine's lines and the frozen snapshot emptied
        first.log.append(LogLevel.ERR, "BTCUSDT candles failed: timeout")
        val frozen = mutableStateOf<Any?>(first.log.lines.value)
        assertEquals(1, (frozen.value as List<*>).size)
        ReloadAction(first, frozen, 1).invoke()
        assertTrue(first.log.lines.value.isEmpty())
        assertEquals(emptyList<Any>(), frozen.value)
    }

    @Test
    fun eachSwitchSetsItsOwnSettingAndSavesIt() {
        val scanner = graph().scanner
        var expected = Settings()
        fun check(change: () -> Unit, next: Settings) {
            change()
            expected = next
            assertEquals(expected, scanner.settingsFlow.value)
            assertEquals(expected, graph().scanner.settingsFlow.value)
        }
        check({ scanner.setAutoScan(false) }, expected.copy(autoScan = false))
        check({ scanner.setLiveStreams(false) }, expected.copy(liveStreams = false))
        check({ scanner.setSound(true) }, expected.copy(sound = true))
        check({ scanner.setAlerts(true) }, expected.copy(alerts = true))
        check({ scanner.setAutoPaper(true) }, expected.copy(autoPaper = true))
        check({ scanner.setAutoScan(true) }, expected.copy(autoScan = true))
    }

    private lateinit var activity: ComponentActivity

    private fun show(content: @Composable () -> Unit): ScreenReader {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        return ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }
    }

    @Test
    fun trackShowsTheRecordSharesItAsCsvAndClearsAfterConfirming() {
        val signals = listOf(
            TradeRecord(3_000L, "SOLUSDT", "UP", 60, 1, 20.0, 22.0, 19.0, 9_000L, "1h", "BALANCED", "OPEN"),
            TradeRecord(2_000L, "ETHUSDT", "DOWN", 65, 2, 50.0, 45.0, 52.0, 9_000L, "15m", "BALANCED", "LOSS", 52.0, 5_000L),
            TradeRecord(1_000L, "BTCUSDT", "UP", 70, 3, 100.0, 110.0, 95.0, 9_000L, "15m", "BALANCED", "WIN", 110.0, 5_000L),
        )
        val graph = graph()
        graph.scanner.signalsFlow.value = signals
        graph.store.saveHistory(signals)
        val screen = show { renderHistorySection(graph, compose.runtime.ComposerAdapter.of(currentComposer), 0) }
        var text = screen.screen()
        assertTrue(text, text.contains("\"Live track record\""))
        assertTrue(text, text.contains("\"Win rate\"\n") && text.contains("\"50%\"") && text.contains("\"1/2\"") && text.contains("\"Open\"\n"))
        for (s in signals) assertTrue(text, text.contains(s.symbol.removeSuffix("USDT")))

        // Share CSV: a chooser around a text/plain SEND of the header and one row a signal
        screen.click("share")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share history (CSV)", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val csv = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getStringExtra(Intent.EXTRA_TEXT)!!.trimEnd().lines()
        assertEquals("time,coin,timeframe,call,accuracy,conviction,entry,target,stop,status,exit", csv[0])
        assertEquals(4, csv.size)
        assertTrue(csv[3], csv[3].endsWith(",BTCUSDT,15m,BULLISH,70,3,100.0,110.0,95.0,WIN,110.0"))
        assertTrue(csv[1], csv[1].endsWith(",SOLUSDT,1h,BULLISH,60,1,20.0,22.0,19.0,OPEN,"))

        // Clear history asks first: Cancel keeps the record, Clear empties and saves it
        screen.click("clearHistory")
        assertTrue(screen.screen().contains("\"Clear history?\""))
        screen.click("Cancel")
        text = screen.screen()
        assertFalse(text, text.contains("Clear history?"))
        assertEquals(signals, graph.scanner.signalsFlow.value)
        screen.click("clearHistory")
        screen.click("Clear")
        text = screen.screen()
        assertFalse(text, text.contains("Clear history?"))
        assertTrue(graph.scanner.signalsFlow.value.isEmpty() && graph().scanner.signalsFlow.value.isEmpty())
        assertTrue(text, text.contains("\"0/0\"") && text.contains("\"–\"") && !text.contains("BTC"))
    }

    @Test
    fun logsCountFreezeClearAndFilterByLevel() {
        val graph = graph()
        // only the lines appended here: the graph logs nothing until the scanner starts
        graph.log.clear()
        graph.log.append(LogLevel.INFO, "Scanning 20 coins")
        graph.log.append(LogLevel.ERR, "BTCUSDT candles failed: timeout")
        graph.log.append(LogLevel.SIG, "New BULLISH signal on ETHUSDT")
        val screen = show { LogsScreen(graph) }
        var text = screen.screen()
        assertTrue(text, text.contains("\"Engine logs\"") && text.contains("\"3 lines\""))
        assertTrue(text, listOf("Scanning 20 coins", "candles failed", "New BULLISH").all { text.contains(it) })

        // a level chip shows that level only; ALL shows every line again
        screen.click("log_ERR")
        text = screen.screen()
        assertTrue(text, text.contains("candles failed") && !text.contains("Scanning 20 coins") && !text.contains("New BULLISH"))
        screen.click("log_ALL")

        // paused, the list keeps its snapshot while the count follows the log; resumed, it follows again
        screen.click("pauseLogs")
        graph.log.append(LogLevel.DATA, "Later line")
        text = screen.screen()
        assertTrue(text, text.contains("\"4 lines\"") && !text.contains("Later line"))
        screen.click("pauseLogs")
        text = screen.screen()
        assertTrue(text, text.contains("Later line"))

        screen.click("clearLogs")
        text = screen.screen()
        assertTrue(graph.log.lines.value.isEmpty())
        assertTrue(text, text.contains("\"0 lines\"") && !text.contains("Later line"))
    }

    @Test
    fun settingsControlsWriteTheSettingsAndAlertsTurnOffWhenRefused() {
        val graph = graph()
        val scanner = graph.scanner
        val screen = show { SettingsContent(graph) }
        var text = screen.screen()
        assertTrue(text, text.contains("\"Settings\"") && text.contains("#autoScan [Switch] on") && text.contains("#alerts [Switch] off"))

        // chips: each writes its setting and saves it; Top N rescans at once
        val generation = scanner.scanGeneration
        screen.click("Top 50")
        screen.click("70%")
        screen.click("Strict")
        screen.click("Wide")
        val expected = Settings().copy(topN = 50, minAccuracy = 70, mode = ScanMode.STRICT, plan = Plan.WIDE)
        assertEquals(expected, scanner.settingsFlow.value)
        assertEquals(expected, graph().scanner.settingsFlow.value)
        Thread.sleep(200)
        assertTrue(scanner.scanGeneration > generation)
        text = screen.screen()
        assertTrue(text, text.contains("Strict: every check") && text.contains("Target 4.5 ATR, stop 2.0 ATR."))

        // switches
        screen.click("autoScan")
        screen.click("liveStreams")
        screen.click("sound")
        assertEquals(expected.copy(autoScan = false, liveStreams = false, sound = true), scanner.settingsFlow.value)
        text = screen.screen()
        assertTrue(text, text.contains("#autoScan [Switch] off") && text.contains("#sound [Switch] on"))

        // alerts on asks for POST_NOTIFICATIONS (API 33+); a refusal turns alerts off again
        screen.click("alerts")
        assertTrue(scanner.settingsFlow.value.alerts)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        text = screen.screen()
        assertFalse(scanner.settingsFlow.value.alerts)
        assertTrue(text, text.contains("#alerts [Switch] off"))

        // the ad privacy row shows only while the consent SDK requires it; the About links open their pages
        assertFalse(text, text.contains("privacyOptions"))
        graph.adManager.privacyOptionsRequired.value = true
        assertTrue(screen.screen().contains("#privacyOptions"))
        screen.click("Terms of use")
        assertEquals("https://legal.example/terms", shadowOf(activity).nextStartedActivity.dataString)
    }
}
