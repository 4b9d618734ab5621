/*
 * Semantics names of the compiled form (R8 package F0): the property receiver (i_2) and
 * contentDescription (r_2.d), handing on to compose-ui semantics.
 */
package F0

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

typealias i_2 = SemanticsPropertyReceiver

object r_2 {
    @JvmStatic
    fun d(receiver: SemanticsPropertyReceiver, description: String) {
        receiver.contentDescription = description
    }
}
