/*
 * The app's semantics blocks by kind (R8 merged them): kind 9, WeightedSpacer's level square, reads
 * as an image to accessibility services.
 */
package app.semantics

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

class SemanticsBlock(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        if (kind == 9) receiver.role = Role.Image
    }
}
