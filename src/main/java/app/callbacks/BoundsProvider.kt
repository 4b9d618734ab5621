/*
 * The bounds a bring-into-view request asks for (ComposeHelpers.dispatchToAncestors, kind 3): the
 * caller's rectangle, or else the whole node while its coordinates are attached.
 */
package app.callbacks

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

class BoundsProvider(
    private val kind: Int,
    private val bounds: (() -> Rect?)?,
    private val coordinates: LayoutCoordinates,
) : () -> Rect? {
    override fun invoke(): Rect? =
        bounds?.invoke() ?: coordinates.takeIf { it.isAttached }?.size?.toSize()?.toRect()
}
