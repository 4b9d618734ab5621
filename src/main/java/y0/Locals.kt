/*
 * Platform locals of the compiled form (R8 names y0.k0_2.i = LocalFocusManager, y0.k0_2.p =
 * LocalSoftwareKeyboardController, y0.P0_2 its type), handing on to compose-ui.
 */
package y0

import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController

typealias P0_2 = SoftwareKeyboardController

object k0_2 {
    @JvmField
    val i = LocalFocusManager
    @JvmField
    val p = LocalSoftwareKeyboardController
}
