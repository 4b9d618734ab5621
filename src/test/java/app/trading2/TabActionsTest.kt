/*
 * The Track, Logs and Settings tabs' actions through the real graph: the confirmed "Clear history"
 * and "Clear logs" (ReloadAction), and the settings switches (the scanner setters through
 * UiStateUpdater), each saved so that a new graph on the same preferences reads it.
 */
package app.trading2

import androidx.compose.runtime.mutableStateOf
import app.GraphTest
import app.market2.LogLevel
import app.market2.Settings
import app.market2.TradeRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        assertEquals(signals, graph().scanner.signalsView.value)

        // the dialog's "Clear": the list and the saved history emptied, the dialog closed
        val dialog = mutableStateOf<Any?>(true)
        ReloadAction(first, dialog, 2).invoke()
        assertEquals(emptyList<TradeRecord>(), first.scanner.signalsView.value)
        assertEquals(false, dialog.value)
        assertEquals(emptyList<TradeRecord>(), graph().scanner.signalsView.value)

        // "Clear logs": the engine's lines and the frozen snapshot emptied
        first.log.append(LogLevel.ERR, "BTCUSDT candles failed: timeout")
        val frozen = mutableStateOf<Any?>(first.logStore.lines.value)
        assertEquals(1, (frozen.value as List<*>).size)
        ReloadAction(first, frozen, 1).invoke()
        assertTrue(first.logStore.lines.value.isEmpty())
        assertEquals(emptyList<Any>(), frozen.value)
    }

    @Test
    fun eachSwitchSetsItsOwnSettingAndSavesIt() {
        val scanner = graph().scanner
        var expected = Settings()
        fun check(change: () -> Unit, next: Settings) {
            change()
            expected = next
            assertEquals(expected, scanner.settings.value)
            assertEquals(expected, graph().scanner.settings.value)
        }
        check({ scanner.setAutoScan(false) }, expected.copy(autoScan = false))
        check({ scanner.setLiveStreams(false) }, expected.copy(liveStreams = false))
        check({ scanner.setSound(true) }, expected.copy(sound = true))
        check({ scanner.setAlerts(true) }, expected.copy(alerts = true))
        check({ scanner.setAutoPaper(true) }, expected.copy(autoPaper = true))
        check({ scanner.setAutoScan(true) }, expected.copy(autoScan = true))
    }
}
