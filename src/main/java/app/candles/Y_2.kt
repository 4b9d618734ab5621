/*
 * The graph's network holder as the live kline effect reads it: b is the REST client's OkHttp
 * client, which the WebSockets share.
 */
package app.candles

import okhttp3.OkHttpClient

class Y_2(@JvmField val b: OkHttpClient)
