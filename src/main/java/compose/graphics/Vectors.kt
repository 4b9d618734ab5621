/*
 * The ui-graphics vector API for compiled-form callers: ImageVector.Builder (VectorBuilder),
 * PathNode.Close and the default fill type.
 */
package compose.graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * Fixes the icon at 24 by 24 dp with a 24 by 24 viewport, so one path unit maps to one dp.
 */
class VectorBuilder(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

    fun build(): ImageVector = builder.build()

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun addPath(builder: VectorBuilder, nodes: List<*>, fill: Brush) {
            // The cast is unchecked, so no element is checked here; a PathNode list such as
            // PathBuilder.nodes fits.
            builder.builder.addPath(nodes as List<PathNode>, fill = fill)
        }
    }
}

object PathNodes {
    @JvmField
    val close: PathNode = PathNode.Close
}

object FillTypes {
    val defaultFillType = DefaultFillType
}
