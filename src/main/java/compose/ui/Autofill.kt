/*
 * Compose's autofill manager, for the autofill request lambda merged into ListItemContent (its
 * else branch): ComposeAutofillManager = AndroidAutofillManager, with its platform manager, host
 * view and reused bounds, and the platform's android AutofillManager. The private view and
 * bounds are read by name, as the library's own lambda reads them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.ui

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.autofill.AndroidAutofillManager
import androidx.compose.ui.autofill.PlatformAutofillManager
import androidx.compose.ui.autofill.PlatformAutofillManagerImpl

internal typealias ComposeAutofillManager = AndroidAutofillManager

internal val ComposeAutofillManager.platformManager: PlatformAutofillManager get() = platformAutofillManager
internal val ComposeAutofillManager.hostView: View get() = field("view") as View
internal val ComposeAutofillManager.reusableBounds: Rect get() = field("reusableRect") as Rect
internal val PlatformAutofillManager.androidManager: Any get() = (this as PlatformAutofillManagerImpl).platformAndroidManager

private fun ComposeAutofillManager.field(name: String): Any? =
    AndroidAutofillManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
