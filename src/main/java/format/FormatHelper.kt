/*
 * FormatHelper: OkHttp's message formatting (okhttp3.internal.Util.format) and its check for a header whose
 * value an error message must not show (isSensitiveHeader).
 */
package format

import okhttp3.internal.format as okFormat
import okhttp3.internal.isSensitiveHeader

object FormatHelper {
    @JvmStatic
    fun format(format: String, vararg args: Any): String = okFormat(format, *args)

    @JvmStatic
    fun needsQuoting(name: String): Boolean = isSensitiveHeader(name)
}
