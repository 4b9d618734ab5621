/*
 * The app-open ad at launch through AppOpenAdLoader and the graph's AdManager over the stand-in
 * ads SDK: with no ad the splash goes after its minimum time, and an ad is shown at most once in
 * 4 hours.
 */
package app.ui2

import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.ads.appopen.AppOpenAd
import com.smhsignalpro.app.MainActivity
import com.smhsignalpro.app.SmhApp
import java.time.Duration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@Config(application = SmhApp::class)
class AppOpenAdLoaderTest {
    private val app = RuntimeEnvironment.getApplication() as SmhApp

    /** Runs one launch's loader with the clock moving on; returns the splash time in ms. */
    private fun launch(activity: MainActivity): Long {
        val splash = mutableStateOf<Any?>(true)
        val started = SystemClock.elapsedRealtime()
        runBlocking {
            launch { AppOpenAdLoader(mutableStateOf(true), app.graph, activity, splash)(this) }
            while (splash.value == true) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100))
                shadowOf(Looper.getMainLooper()).idle()
                delay(5)
            }
        }
        return SystemClock.elapsedRealtime() - started
    }

    @Test
    fun noAdReleasesTheSplashAfterItsMinimumAndAnAdShowsAtMostOnceIn4Hours() {
        app.graph.scope.cancel()
        val manager = app.graph.adManager
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // the stand-in never fills: the splash goes after its 1.6 s minimum and the wait of up to 2.5 s for an ad
        val shown = launch(activity)
        assertTrue("$shown ms", shown in 1600..8600)
        assertFalse(manager.isAdAvailable())

        // an ad is ready, but one was shown an hour ago: it is kept for later
        val ad = object : AppOpenAd() {}
        manager.appOpenAd = ad
        manager.loadTime = manager.clock()
        manager.prefs.value.edit().putLong("lastAppOpen", manager.clock() - 3_600_000L).commit()
        launch(activity)
        assertEquals(ad, manager.appOpenAd)
        assertEquals(null, ad.fullScreenContentCallback)

        // 5 hours on it is shown; the stand-in fails to show it, which releases the splash and drops the ad
        manager.prefs.value.edit().putLong("lastAppOpen", manager.clock() - 5 * 3_600_000L).commit()
        launch(activity)
        assertTrue(ad.fullScreenContentCallback is app.ads.AppOpenContentCallback)
        assertEquals(null, manager.appOpenAd)
        assertFalse(manager.isShowingAd)
        // no frame is left pending for the next test's Compose
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
