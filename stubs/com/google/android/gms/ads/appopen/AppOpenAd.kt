/*
 * Stand-in for the Google Mobile Ads SDK's app-open ad (no registry serves the SDK): load never
 * yields an ad and reports "No fill" to the callback on the main looper.
 */
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.mainHandler
import com.google.android.gms.ads.noFill

abstract class AppOpenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** No ad is ever loaded, so showing one fails at once. */
    fun show(activity: Activity) {
        val callback = fullScreenContentCallback ?: return
        mainHandler.post {
            callback.onAdFailedToShowFullScreenContent(AdError(0, "The ad is not ready.", MobileAds.ERROR_DOMAIN))
        }
    }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            mainHandler.post { callback.onAdFailedToLoad(noFill()) }
        }
    }
}
