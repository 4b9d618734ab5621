/*
 * The arguments that R8 merged into one class, as chart.PaintHolder reads them: a deep-link request (its
 * graph role matches destinations against it) and a series builder's arguments (the names and the two
 * value lists its series constructor turns into arrays).
 */
package args

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest

class ChartBuilderArgs(uri: Uri?, action: String?, mimeType: String?) : NavDeepLinkRequest(uri, action, mimeType) {
    var names: Any? = null
    var firstValues: Any? = null
    var secondValues: Any? = null
}
