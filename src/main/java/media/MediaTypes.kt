/* Renamed OkHttp media-type parsing as the callers read it: parse hands on to okhttp3's toMediaType. */
package media

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object MediaTypes {
    @JvmStatic
    fun parse(value: String): MediaType = value.toMediaType()
}
