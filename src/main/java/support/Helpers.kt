/* Renamed OkHttp body factory as the callers read it: createBody hands on to okhttp3's toRequestBody. */
package support

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object Helpers {
    @JvmStatic
    fun createBody(text: String, type: MediaType?): RequestBody = text.toRequestBody(type)
}
