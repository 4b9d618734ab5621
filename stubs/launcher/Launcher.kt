/*
 * Stand-in for the phone's screen and touch (DESIGN.md section 2): starts the stand-in market
 * server, boots the app in Robolectric outside the test run (JUnitCore on the Robolectric-runner
 * class LauncherSession, on a daemon thread), creates the manifest's content providers as the
 * platform would, launches the manifest's launcher activity and reads
 * commands on standard input: screen, tap <tag or text>, type <tag> <text>, back, wait <seconds>,
 * page [ready], quit. Robolectric's WebView runs no script: `page ready` stands in for a loaded page
 * calling its bridge's onReady(), and `page` prints the scripts the app has sent to the page. The tree is printed and acted on through stubs/screen's ScreenReader; a frame advances the
 * paused main looper's clock and lets the same time pass for the app's own threads.
 */
package launcher

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import app.trading2.ChartBridge
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Result
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import screen.ScreenReader
import standin.MarketServer
import java.time.Duration
import kotlin.system.exitProcess

object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        println("market stand-in at " + MarketServer.start())
        var result: Result? = null
        // Robolectric's main thread inherits daemon status from the thread that starts it.
        val runner = Thread({ result = JUnitCore().run(LauncherSession::class.java) }, "launcher")
        runner.isDaemon = true
        runner.start()
        runner.join()
        val r = result
        r?.failures?.forEach { println("FAILED: ${it.trace}") }
        exitProcess(if (r != null && r.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class LauncherSession {
    companion object {
        /** Creates the manifest's content providers (androidx.startup's), as the platform does at start. */
        @JvmStatic
        fun installProviders(app: Application) {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            info.providers?.forEach {
                Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
            }
        }
    }

    @Test
    @Config(shadows = [RecordingWebView::class])
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // animations off (a device setting): Robolectric runs frames back to back, and an endless animation (the cards' pulse) would never let a frame step end
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val reader = ScreenReader(activity) { millis ->
            // state written off the main thread (the scanner's flows) reaches the screen each frame
            androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
            looper.idleFor(Duration.ofMillis(millis))
            Thread.sleep(millis)
        }
        reader.frames(500)
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val words = line.split(Regex("\\s+"), limit = 3)
            val rest = line.substringAfter(' ', "").trim()
            try {
                when (words[0]) {
                    "" -> Unit
                    "screen" -> print(reader.screen())
                    "tap" -> reader.click(rest).also { reader.frames(500) }
                    "type" -> reader.setText(words[1], words.getOrElse(2) { "" }).also { reader.frames(500) }
                    "back" -> activity.onBackPressed().also { reader.frames(500) }
                    "wait" -> reader.frames((rest.toDouble() * 1000).toLong())
                    "page" -> page(activity.window.decorView, rest == "ready").also { reader.frames(500) }
                    "quit" -> break
                    else -> println("commands: screen, tap <tag or text>, type <tag> <text>, back, wait <seconds>, page [ready], quit")
                }
            } catch (e: Exception) {
                println("error: $e")
            }
            if (activity.isFinishing) {
                println("(the activity has finished)")
                break
            }
        }
    }

    private val sentScripts = HashMap<WebView, Int>()

    /** The first WebView on screen: prints the scripts sent to it since the last call; with ready, calls its "Android" bridge's onReady(). */
    private fun page(view: View, ready: Boolean) {
        val web = findWebView(view) ?: return println("no WebView on screen")
        val shadow = Shadow.extract<RecordingWebView>(web)
        shadow.scripts.drop(sentScripts.put(web, shadow.scripts.size) ?: 0).forEach { println(it.take(300)) }
        if (ready) (shadowOf(web).getJavascriptInterface("Android") as ChartBridge).onReady()
    }
}

/** The first WebView in [view]'s tree. */
fun findWebView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
}

/** Records every script the app runs in a WebView, in order (the launcher's `page` and ProChartTest read it). */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val scripts = ArrayList<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts.add(script)
        super.evaluateJavascript(script, callback)
    }
}
