/*
 * RectHelpers: compose-ui-graphics' Rect conversion (toAndroidRect) under the name StreamEventHandler uses.
 */
package app.feed.graphics

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toAndroidRect

object RectHelpers {
    fun toRect(rect: Rect): android.graphics.Rect = rect.toAndroidRect()
}
