/*
 * Consent through the graph's managers and the stand-in SDKs: gathering ends with ads allowed and
 * no ad loaded, and the Settings privacy row's flag follows the consent SDK's "required" answer.
 */
package app.ads

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import viewmodel.AppViewModelHolder

/**
 * Checks that gathering consent through the graph's managers ends with ads enabled, no ad
 * available and no privacy options required, and that a new AdManager's privacyOptionsRequired
 * flag reports REQUIRED when its consent information does. The second half builds its own
 * AdManager, so the graph's manager plays no part in that check.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun privacyRowFollowsTheConsentAnswer() {
        val graph = AppViewModelHolder(context)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        graph.consent.gatherConsent(activity) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormListener(graph.consent))
        }
        // Runs the tasks queued on the main looper, so any callbacks that gathering posts there
        // have run before the assertions read the flags.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(graph.adManager.settings.adsEnabled.value)
        assertFalse(graph.adManager.isAdAvailable())
        assertFalse(graph.adManager.privacyOptionsRequired.value)

        val standIn = UserMessagingPlatform.getConsentInformation(context)
        // Every other member is delegated to the consent information from the platform; only the
        // requirement status is overridden.
        val required = object : ConsentInformation by standIn {
            override val privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED
        }
        assertEquals(true, AdManager(context, required).privacyOptionsRequired.value)
    }
}
