/*
 * Decides when to drop the splash and whether to show an app-open ad first. It waits out the
 * splash timing, stops early if ads are disabled, gives the AdManager a short window to load an
 * ad, and then suspends until the activity is resumed. Every path ends with splashVisible cleared,
 * either directly or by handing onDone to AppOpenContentCallback.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.app.Activity
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.ads.AdCallbacks
import app.ads.AdManager
import app.ads.AppOpenContentCallback
import viewmodel.AppViewModelHolder
import com.smhsignalpro.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class AppOpenAdLoader(
    val state: State<Boolean>,
    val controller: AppViewModelHolder,
    val activity: MainActivity,
    val splashVisible: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val startedAt = SystemClock.elapsedRealtime()
        // Keep the splash for at least 1.6 s, and up to 6 s until the state reports ready.
        while (SystemClock.elapsedRealtime() - startedAt < 1600L ||
            !(state.value as Boolean) && SystemClock.elapsedRealtime() - startedAt < 6000L
        ) {
            delay(100L)
        }
        if (!((controller.adManager as AdManager).settings.adsEnabled.value as Boolean)) {
            splashVisible.value = false
            return
        }

        // Give the ad up to 2.5 s to become available.
        val deadline = SystemClock.elapsedRealtime() + 2500
        while (!(controller.adManager as AdManager).isAdAvailable() && SystemClock.elapsedRealtime() < deadline) {
            delay(100L)
        }
        // Suspends with no timeout, so the splash stays up for as long as the activity is not
        // resumed.
        activity.lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }

        val manager = controller.adManager as AdManager
        val hostActivity: Activity = activity
        val onDone: () -> Unit = { splashVisible.value = false }
        if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
            val appOpenAd = manager.appOpenAd
            // The app-open ad is shown at most once every 4 hours.
            if (appOpenAd != null && manager.isAdAvailable() && !manager.isShowingAd &&
                manager.clock.invoke() - manager.prefs.value.getLong("lastAppOpen", 0L) >= 14400000L
            ) {
                val onDismissed = AdCallbacks(manager, 1)
                // onDone is not called on this path; the splash is hidden only when the callback
                // runs it.
                val callback = AppOpenContentCallback(manager, onDismissed, onDone)
                appOpenAd.fullScreenContentCallback = callback
                // The flag is set before the show call, so any later run of the check above sees
                // it and skips.
                manager.isShowingAd = true
                appOpenAd.show(hostActivity)
            } else {
                // The fallback requests a fresh ad for a later launch and hides the splash at
                // once.
                manager.loadAd()
                onDone()
            }
        } else {
            onDone()
        }
    }
}
