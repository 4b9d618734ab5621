/*
 * Builds the view of an AndroidView slot, picked by kind. Kind 0 is the footer banner: an
 * anchored adaptive AdView as wide as the slot (in dp) on the sample banner unit, loading its ad.
 */
package app.ads

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdViewFactory(val widthDp: Int, val kind: Int) : (Context) -> View {
    override fun invoke(context: Context): View = AdView(context).apply {
        adUnitId = "ca-app-pub-3940256099942544/9214589741"
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
        loadAd(AdRequest.Builder().build())
    }
}
