/*
 * The notifiers as SmhApp registers them with the scanner: a new signal posts the notification on
 * the `signals` channel, whose tap intent carries the symbol, and the sound keeps its cooldown.
 */
package app.ui2

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import app.market2.TradeRecord
import com.smhsignalpro.app.SmhApp
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.MarketServer

/**
 * Boots SmhApp under Robolectric, stops its engine before each test, and then calls the scanner's
 * onSignal and onSound callbacks directly with one fixed ETHUSDT record. The notification test
 * grants POST_NOTIFICATIONS first. It then reads the posted notification through the
 * NotificationManager shadow. The sound test writes SignalAlerts.lastSoundAt by hand, setting the
 * last sound 0, 3 and 4 seconds back, and checks whether each call moves it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmhApp::class)
class SignalNotifierTest {
    private val app = RuntimeEnvironment.getApplication() as SmhApp
    /**
     * The assertions expect "UP" to show as BULLISH, the positional 70 and 60 as backtest and
     * conviction, and the title to drop USDT.
     */
    private val record = TradeRecord(0L, "ETHUSDT", "UP", 70, 60, 100.0, 110.0, 95.0, 0L, "1h", "balanced", "OPEN", reason = "trend")

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            MarketServer.start()
        }
    }

    /** The engine that SmhApp started is not needed here. */
    @Before
    fun stopEngine() = app.graph.scope.cancel()

    @Test
    fun newSignalPostsNotificationThatOpensTheSymbol() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // onSignal is nullable, and the !! makes the test fail at once if SmhApp left it unset.
        app.graph.scanner.onSignal!!(record)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("signals"))
        // single() fails if no notification was posted, or more than one.
        val n = shadowOf(manager).allNotifications.single()
        assertEquals("signals", n.channelId)
        assertEquals("ETH BULLISH", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Backtest 70% \u00b7 conviction 60 \u00b7 trend", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("ETHUSDT", shadowOf(n.contentIntent).savedIntent.getStringExtra("symbol"))
        // a newer signal of another coin leaves this one opening its own
        app.graph.scanner.onSignal!!(record.copy(symbol = "BTCUSDT"))
        // n is the notification captured before the second signal, so this checks that its own
        // content intent still carries ETHUSDT.
        assertEquals("ETHUSDT", shadowOf(n.contentIntent).savedIntent.getStringExtra("symbol"))
    }

    @Test
    fun soundKeepsItsFourSecondCooldown() {
        val sound = app.graph.scanner.onSound!!
        // Zero puts the last sound far in the past, so this call plays and stamps the current
        // time.
        SignalAlerts.lastSoundAt = 0L
        sound(record)
        assertNotEquals(0L, SignalAlerts.lastSoundAt)
        // Three seconds back is inside the cooldown, so the stamp must stay exactly as set.
        val recent = System.currentTimeMillis() - 3_000L
        SignalAlerts.lastSoundAt = recent
        sound(record)
        assertEquals(recent, SignalAlerts.lastSoundAt)
        // Four seconds back has passed the cooldown, so the call plays again and restamps.
        val old = System.currentTimeMillis() - 4_000L
        SignalAlerts.lastSoundAt = old
        sound(record)
        assertNotEquals(old, SignalAlerts.lastSoundAt)
    }
}
