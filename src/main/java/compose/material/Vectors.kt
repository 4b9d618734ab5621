/*
 * The icon vectors compiled-form code reads: the cached Filled.PlayArrow and Filled.Search vectors
 * (built once by their first user) and the AutoMirrored ArrowBack icon.
 */
package compose.material

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

object Vectors {
    /** the Filled.PlayArrow vector, built once by its first user */
    @JvmField
    var playArrow: ImageVector? = null

    /** the Filled.Search vector, built once by its first user */
    @JvmField
    var search: ImageVector? = null

    @JvmStatic
    fun arrowBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}
