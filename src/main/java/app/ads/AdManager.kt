/*
 * The app's ad glue over the Google Mobile Ads SDK. It loads and keeps the app-open ad (an ad is
 * good for 4 hours after it loads), says whether ads may be requested and whether the consent
 * privacy-options form is required (both from the consent information), and shows that form.
 * `lastAppOpen` in [prefs] is when an app-open ad was last shown; AppOpenAdLoader shows one at
 * most every 4 hours.
 */
package app.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.flow.MutableStateFlow

class AdManager(
    context: Context,
    @JvmField val consentInfo: ConsentInformation = UserMessagingPlatform.getConsentInformation(context),
    @JvmField val clock: () -> Long = System::currentTimeMillis,
) {
    private val context: Context = context.applicationContext

    /** The ad settings: whether ads may be requested. */
    class Settings(adsEnabled: Boolean) {
        @JvmField
        val adsEnabled = MutableStateFlow(adsEnabled)
    }

    @JvmField
    val settings = Settings(consentInfo.canRequestAds())

    /** Whether Settings shows the "Ad privacy choices" row. */
    @JvmField
    val privacyOptionsRequired = MutableStateFlow(false)

    @JvmField
    val prefs = lazy { this.context.getSharedPreferences("smh_signal_pro", Context.MODE_PRIVATE) }

    @Volatile
    var appOpenAd: AppOpenAd? = null

    @Volatile
    var isShowingAd = false

    /** When [appOpenAd] loaded. */
    @Volatile
    var loadTime = 0L

    @Volatile
    private var isLoadingAd = false

    init {
        updateConsent()
    }

    fun isAdAvailable(): Boolean = appOpenAd != null && clock() - loadTime < 4 * 3_600_000L

    /** Requests an app-open ad for a later launch, unless one is loading or still good. */
    fun loadAd() {
        if (isLoadingAd || isAdAvailable()) return
        isLoadingAd = true
        val callback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                loadTime = clock()
                isLoadingAd = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoadingAd = false
            }
        }
        AppOpenAd.load(context, APP_OPEN_UNIT, AdRequest.Builder().build(), callback)
    }

    /** Reads the consent answers again, after consent was gathered or the privacy form closed. */
    fun updateConsent() {
        settings.adsEnabled.value = consentInfo.canRequestAds()
        privacyOptionsRequired.value =
            consentInfo.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    fun showPrivacyOptionsForm(activity: Activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { updateConsent() }
    }

    companion object {
        /** The ad SDK's sample app-open unit, as the banner uses the sample banner unit. */
        const val APP_OPEN_UNIT = "ca-app-pub-3940256099942544/9257395921"
    }
}
