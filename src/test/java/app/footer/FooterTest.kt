/*
 * The screens' footer over the stand-in ads SDK: while ads may be requested it holds the banner
 * (ScreenComposables kind 1), which stays empty because no ad ever fills; without ads it is gone.
 */
package app.footer

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.ads.AdManager
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FooterTest {
    /**
     * Flattens the view tree depth-first: the view itself first, then each child's subtree in
     * child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theBannerSlotStaysEmptyAndGoesWithTheAds() {
        val manager = AdManager(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent { Footer.show(manager, null, compose.runtime.ComposerAdapter.of(currentComposer), 0) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(500))
        val root = controller.get().window.decorView
        // Exactly one AdView means the footer placed the banner, and zero children means no ad
        // filled it.
        val banners = views(root).filterIsInstance<AdView>()
        assertEquals(1, banners.size)
        assertEquals(0, banners[0].childCount)
        // The banner is also given a width of at least 320.
        assertTrue(banners[0].adSize!!.width >= 320)

        // Turning adsEnabled off must drop the AdView from the tree once the looper has run.
        manager.settings.adsEnabled.value = false
        looper.idleFor(Duration.ofMillis(500))
        assertTrue(views(root).none { it is AdView })
        // The activity is torn down and the looper idled for one second, so pending main-thread
        // work finishes before the test ends.
        controller.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(1))
    }
}
