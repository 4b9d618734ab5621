/*
 * The app-open ad's callbacks. AdCallbacks kind 1 runs when the ad is gone: the manager drops it
 * and requests the next. AppOpenContentCallback records when the ad was shown (`lastAppOpen`) and,
 * once it is dismissed or fails to show, runs the dismissed action and then onDone (the splash
 * hides).
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdCallbacks(val manager: AdManager, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            manager.appOpenAd = null
            manager.isShowingAd = false
            manager.loadAd()
        }
    }
}

class AppOpenContentCallback(
    val manager: AdManager,
    val onDismissed: () -> Unit,
    val onDone: () -> Unit,
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        manager.prefs.value.edit().putLong("lastAppOpen", manager.clock()).apply()
    }

    override fun onAdDismissedFullScreenContent() {
        onDismissed()
        onDone()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        onDismissed()
        onDone()
    }
}
