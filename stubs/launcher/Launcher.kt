/*
 * Stand-in for the phone's screen and touch: starts the stand-in market
 * server, boots the app in Robolectric outside the test run (JUnitCore on the Robolectric-runner
 * class LauncherSession, on a daemon thread), creates the manifest's content providers as the
 * platform would, launches the manifest's launcher activity and reads
 * commands on standard input: screen, tap <tag or text>, type <tag or text> <text>, back, wait <seconds>,
 * page [ready], allow, deny, notifications, open <id>, sent, scroll <tag or text> <pixels>,
 * pull <tag or text>, quit. Robolectric's WebView runs no script: `page ready` stands in for a loaded page
 * calling its bridge's onReady(), and `page` prints the scripts the app has sent to the page. The tree is printed and acted on through stubs/screen's ScreenReader; a frame advances the
 * paused main looper's clock and lets the same time pass for the app's own threads.
 * The system's parts: `screen` also prints a pending runtime-permission request, which `allow` or
 * `deny` answers; `notifications` lists the posted ones and `open` sends one's content intent to the
 * running activity; `sent` prints the activities the app started (a share chooser, a link's VIEW).
 */
package launcher

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.Intent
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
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
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        val activity = controller.get()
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
                    "screen" -> print(reader.screen()).also { pending(activity)?.let { println("--- permission request: " + it.requestedPermissions.joinToString()) } }
                    "tap" -> reader.click(rest).also { reader.frames(500) }
                    "type" -> reader.setText(words[1], words.getOrElse(2) { "" }).also { reader.frames(500) }
                    "allow", "deny" -> answer(activity, words[0] == "allow").also { reader.frames(500) }
                    "notifications" -> notifications(app).forEach { println("${it.id} \"${it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)}\" \"${it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}\"") }
                    "open" -> open(controller, notifications(app).first { it.id == rest.toInt() }).also { reader.frames(500) }
                    "sent" -> generateSequence { shadowOf(app).nextStartedActivity }.forEach { printIntent(it, "") }
                    "scroll" -> reader.scroll(rest.substringBeforeLast(' '), rest.substringAfterLast(' ').toFloat()).also { reader.frames(500) }
                    "pull" -> reader.pullDown(rest).also { reader.frames(500) }
                    "back" -> activity.onBackPressed().also { reader.frames(500) }
                    "wait" -> reader.frames((rest.toDouble() * 1000).toLong())
                    "page" -> page(activity.window.decorView, rest == "ready").also { reader.frames(500) }
                    "quit" -> break
                    else -> println("commands: screen, tap <tag or text>, type <tag or text> <text>, back, wait <seconds>, page [ready], allow, deny, notifications, open <id>, sent, scroll <tag or text> <pixels>, pull <tag or text>, quit")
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

    private var answered: ShadowActivity.PermissionsRequest? = null

    /** The activity's last runtime-permission request, while unanswered (the system dialog is up). */
    private fun pending(activity: Activity) = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }

    /**
     * Answers the pending request as the system dialog does: records the grant, then returns the dialog's
     * result to the activity (dispatchActivityResult for the requestPermissions caller → onRequestPermissionsResult).
     */
    private fun answer(activity: Activity, allow: Boolean) {
        val request = pending(activity) ?: return println("no permission request")
        answered = request
        val permissions = request.requestedPermissions
        if (allow) shadowOf(activity.application).grantPermissions(*permissions) else shadowOf(activity.application).denyPermissions(*permissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { result })
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
    }

    private fun notifications(app: Application) = app.getSystemService(NotificationManager::class.java)!!.activeNotifications.toList()

    /** A tap on the notification: its content intent reaches the running (singleTop) activity's onNewIntent; auto-cancel removes it. */
    private fun open(controller: ActivityController<out Activity>, posted: android.service.notification.StatusBarNotification) {
        val intent = shadowOf(posted.notification.contentIntent).savedIntent
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) controller.get().getSystemService(NotificationManager::class.java)!!.cancel(posted.id)
        controller.newIntent(intent)
    }

    /** An intent the app started: action, type and data, then its extras (a chooser's inner intent likewise, indented). */
    private fun printIntent(intent: Intent, indent: String) {
        println(indent + listOfNotNull(intent.action, intent.type, intent.dataString).joinToString(" "))
        val extras = intent.extras ?: return
        for (key in extras.keySet().sorted()) {
            @Suppress("DEPRECATION") val value = extras.get(key)
            if (value is Intent) printIntent(value, "$indent  ") else println("$indent  $key: ${(value as? Array<*>)?.contentToString() ?: value}")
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
