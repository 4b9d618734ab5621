/*
 * Compose members of the R8-merged class p0.c_2: rememberSaveable (K), the AutoMirrored
 * ArrowBack icon (y) and the cached Filled.Search vector (field b), handing on to the real libraries.
 */
package p0

import N.emit
import N.o_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.vector.ImageVector

object c_2 {
    @JvmField
    var b: ImageVector? = null

    /** rememberSaveable(*inputs, init = init) with the default saver and key */
    @JvmStatic
    fun K(inputs: Array<Any?>, saver: Any?, init: Function0<*>, composer: o_2, changed: Int, default: Int): Any {
        var value: Any? = null
        composer.emit { value = rememberSaveable(*inputs) { init.invoke() as Any } }
        return value!!
    }

    @JvmStatic
    fun y(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** the merged androidx.core member: ContextCompat.checkSelfPermission */
    @JvmStatic
    fun p(context: android.content.Context, permission: String): Int =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
}
