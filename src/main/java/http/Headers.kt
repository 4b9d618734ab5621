/*
 * Headers: OkHttp's Headers built from alternating names and values, for Java callers (headers holds them).
 */
package http

import okhttp3.Headers.Companion.headersOf

class Headers(namesAndValues: Array<String>) {
    @JvmField val headers: okhttp3.Headers = headersOf(*namesAndValues)
}
