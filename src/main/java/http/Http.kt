/* Renamed OkHttp types as the Kotlin callers read them (typealiases: the real okhttp3 types). */
package http

typealias RequestBuilder = okhttp3.Request.Builder
typealias HttpCall = okhttp3.Call
typealias HttpCallback = okhttp3.Callback
typealias HttpResponse = okhttp3.Response
