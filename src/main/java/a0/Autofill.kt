/*
 * Compose's autofill manager under its R8 names, for the autofill request lambda R8 merged into
 * ListItemContent (its else branch): b_2 = AndroidAutofillManager, with a its platform manager,
 * c its host view and f its reused bounds; m = the platform's android AutofillManager. The
 * private view and bounds are read by name, as the library's own lambda reads them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a0

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.autofill.AndroidAutofillManager
import androidx.compose.ui.autofill.PlatformAutofillManager
import androidx.compose.ui.autofill.PlatformAutofillManagerImpl

internal typealias b_2 = AndroidAutofillManager

internal val b_2.a: PlatformAutofillManager get() = platformAutofillManager
internal val b_2.c: View get() = field("view") as View
internal val b_2.f: Rect get() = field("reusableRect") as Rect
internal val PlatformAutofillManager.m: Any get() = (this as PlatformAutofillManagerImpl).platformAndroidManager

private fun b_2.field(name: String): Any? =
    AndroidAutofillManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
