/*
 * Consent gathering over the consent SDK. gatherConsent updates the consent information and then
 * runs the form step (ActionLambda kind 9: load the form and show it if required, reporting to a
 * ConsentFormListener). When the form is dismissed, or the update fails, the ad manager reads the
 * answers again and, where ads may be requested, the ad SDK starts and an app-open ad loads.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError

class ConsentManager(context: Context, @JvmField val adManager: AdManager) {
    private val context: Context = context.applicationContext

    fun gatherConsent(activity: Activity, showFormIfRequired: () -> Any?) {
        adManager.consentInfo.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { showFormIfRequired() },
            { error -> onConsentGathered(error) },
        )
    }

    fun onConsentGathered(error: FormError?) {
        if (error != null) Log.w("ConsentManager", "${error.errorCode}: ${error.message}")
        adManager.updateConsent()
        if (adManager.settings.adsEnabled.value) {
            MobileAds.initialize(context)
            adManager.loadAd()
        }
    }
}

class ConsentFormListener(val consentManager: ConsentManager) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) = consentManager.onConsentGathered(error)
}
