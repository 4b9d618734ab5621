/*
 * The graph's network holder as the live kline effect reads it: client is the REST client's
 * OkHttp client, which the WebSockets share.
 */
package app.candles

import okhttp3.OkHttpClient

class NetworkHolder(@JvmField val client: OkHttpClient)
