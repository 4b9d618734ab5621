/*
 * The ui-graphics vector API under the compiled form's R8 names (package m0): ImageVector.Builder
 * (d_2: a = addPath, b = build), PathNode.Close (h_2) and the default fill type.
 */
package m0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

class d_2(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

    fun b(): ImageVector = builder.build()

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun a(builder: d_2, nodes: List<*>, fill: Brush) {
            builder.builder.addPath(nodes as List<PathNode>, fill = fill)
        }
    }
}

object h_2 {
    @JvmField
    val b: PathNode = PathNode.Close
}

object y_2 {
    val a = DefaultFillType
}
