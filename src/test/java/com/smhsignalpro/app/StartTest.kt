/*
 * The app's start through SmhApp and MainActivity against the stand-in market server: the splash
 * with its title and tagline, then the shell with its five tabs, each opening its route; a
 * notified symbol opens its coin (coin/<SYMBOL>), after which the activity's openSymbol is cleared;
 * consent is gathered at each start (ActionLambda kind 9 over the stand-in consent SDK).
 */
package com.smhsignalpro.app

import android.content.Intent
import android.os.Looper
import launcher.LauncherSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import screen.ScreenReader
import standin.MarketServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = SmhApp::class)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            MarketServer.start()
        }
    }

    private lateinit var activity: MainActivity
    private var controller: ActivityController<MainActivity>? = null

    private fun start(intent: Intent? = null): ScreenReader {
        LauncherSession.installProviders(RuntimeEnvironment.getApplication())
        // animations off, as the launcher has them: the cards' endless pulse would keep every frame busy
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller!!.get()
        val looper = shadowOf(Looper.getMainLooper())
        return ScreenReader(activity) { looper.idleFor(Duration.ofMillis(it)); Thread.sleep(it) }
    }

    /** Ends the activity and lets its last frames run, so that no frame is left pending for the next test's Compose. */
    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun splashThenTheFiveTabsEachOpenTheirRoute() {
        val screen = start()
        screen.frames(1400)
        val splash = screen.screen()
        for (text in listOf("SMH", "Signal", "Pro", "Crypto signals, 100% free")) assertTrue(splash, splash.contains("\"$text\""))
        screen.frames(8000)
        val shell = screen.screen()
        assertFalse(shell, shell.contains("#splash"))
        for (tab in listOf("home", "paper", "track", "logs", "settings")) assertTrue(shell, shell.contains("#tab_$tab"))
        val marks = mapOf("paper" to "#paperList", "track" to "#history", "logs" to "#logList", "settings" to "#autoScan", "home" to "#scanNow")
        for ((tab, mark) in marks) {
            screen.click("tab_$tab")
            screen.frames(600)
            val page = screen.screen()
            assertTrue(page, page.contains(mark))
        }
    }

    @Test
    fun aNotifiedSymbolOpensItsCoin() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("symbol", "BTCUSDT")
        val screen = start(intent)
        screen.frames(9000)
        assertEquals("", activity.openSymbol.value)
        val page = screen.screen()
        assertTrue(page, page.contains("#back") && page.contains("BTC"))
    }

    @Test
    fun consentIsGatheredAtEachStart() {
        val graph = (RuntimeEnvironment.getApplication() as SmhApp).graph
        graph.adManager.settings.adsEnabled.value = false
        start()
        shadowOf(Looper.getMainLooper()).idle()
        // the form step found no form needed and reported a dismissal without error; the answers were read again
        assertTrue(ShadowLog.getLogsForTag("ConsentManager").isEmpty())
        assertTrue(graph.adManager.settings.adsEnabled.value)
        assertFalse(graph.adManager.privacyOptionsRequired.value)
    }
}
