/* DerivedStateSource: compose-foundation's MutableInteractionSource under the name app/ui3 uses. */
package interaction

import androidx.compose.foundation.interaction.MutableInteractionSource

interface DerivedStateSource : MutableInteractionSource
