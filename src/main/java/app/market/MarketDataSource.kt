/*
 * Wraps one backing object in a single class whose role is chosen by an integer kind, set once by
 * the constructor that built it. Each method casts target to the type its role needs, so a method
 * must only be called on an instance built for that role; any other call fails with a
 * ClassCastException. The roles are suspend market-data fetchers over MarketApi that parse JSON
 * replies, SharedPreferences string storage, a flat header list, Parcel encoders and a
 * file-channel opener.
 */
package app.market

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.ParcelFileDescriptor
import app.market2.FearGreed
import app.market2.FundingRate
import app.market2.MarketApi
import app.market2.MarketData
import app.quant.Candle
import kotlinx.coroutines.coroutineScope
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import java.nio.channels.FileChannel
import java.time.LocalDate

/**
 * Multi-purpose holder: [kind] selects which role [target] plays
 * (market API access, preferences, header list, parcel writer, ...).
 */
class MarketDataSource {

    /**
     * Role code fixed at construction: 13 for preferences and 17 for the header list; the
     * fetchers take a MarketApi with any kind. Any other value given to the single-int constructor
     * leaves target null.
     */
    @JvmField
    val kind: Int

    /**
     * Backing object whose runtime type must match kind. It stays null when built through the
     * (kind, flag) constructor.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(app: Context) {
        kind = 13
        target = app.getSharedPreferences("smh_signal_pro", 0)
    }

    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            // Header role: names and values alternate in one flat list, so a name sits at an even
            // index with its value right after it.
            17 -> ArrayList<String>(20)
            else -> null
        }
    }

    /**
     * Loads klines in pages of 1000, walking back with `endTime` until [limit] candles are collected
     * or no older data comes back.
     */
    suspend fun fetchKlinesPaged(symbol: String, interval: String, limit: Int, endTime: Long): List<Candle> {
        // The first call uses the endTime argument only when paging is needed; later pages are
        // anchored on the oldest candle already held.
        val api = target as MarketApi
        val path = "/api/v3/klines?symbol=$symbol&interval=$interval&limit=1000"
        // Interval length in milliseconds, or 0 when it cannot be read.
        val amount = interval.dropLast(1).toLongOrNull()
        // For example "4h" gives amount 4 and 14,400,000 ms, and "15m" gives 900,000 ms. A suffix
        // outside d, h, m and w gives 0, which forces a single plain request.
        val intervalMs = if (amount != null) {
            when (interval.last()) {
                'd' -> amount * 86400000L
                'h' -> amount * 3600000L
                'm' -> amount * 60000L
                'w' -> amount * 604800000L
                else -> 0L
            }
        } else {
            0L
        }
        // Up to 1000 candles need one request for the newest data. For larger limits the first
        // page is pinned to the 1000 intervals ending at endTime; for "4h" that starts
        // 14,400,000,000 ms earlier.
        var candles: List<Candle> = if (limit <= 1000 || intervalMs <= 0L) {
            MarketData.parseKlines(api.getSpot(path))
        } else {
            coroutineScope {
                val startTime = endTime - 1000L * intervalMs
                MarketData.parseKlines(
                    (target as MarketApi).getSpot("$path&startTime=$startTime&endTime=$endTime")
                )
            }
        }
        while (true) {
            val size = candles.size
            // Returns at once when nothing was loaded or enough candles are held; takeLast keeps
            // the newest limit candles.
            if (1 > size || size >= limit) {
                return candles.takeLast(limit)
            }
            // Asks for the page ending 1 ms before the oldest held candle's open time, so that
            // candle is excluded from the new page.
            val page = MarketData.parseKlines(api.getSpot(path + "&endTime=" + (candles.first().timestamp - 1L)))
            if (page.isEmpty()) {
                return candles.takeLast(limit)
            }
            val before = candles.size
            candles = page + candles
            // A short page means the history is exhausted. An unchanged merged size means no new
            // candles arrived, so looping again would repeat the same request forever.
            if (page.size < 1000 || candles.size == before) {
                return candles.takeLast(limit)
            }
        }
    }

    suspend fun fetchLongShortRatio(symbol: String, period: String): Double? {
        val body = (target as MarketApi).getFutures(
            "/futures/data/globalLongShortAccountRatio?symbol=$symbol&period=$period&limit=1"
        )
        // Only the first element of the one-item reply is read; an empty array yields null rather
        // than an exception.
        val array = JSONArray(body)
        if (array.length() == 0) {
            return null
        }
        return array.getJSONObject(0).getString("longShortRatio").toDouble()
    }

    /** Returns the relative open interest change over the window and the latest open interest value. */
    suspend fun fetchOpenInterest(symbol: String, period: String): Pair<Double, Double>? {
        val body = (target as MarketApi).getFutures(
            "/futures/data/openInterestHist?symbol=$symbol&period=$period&limit=13"
        )
        val array = JSONArray(body)
        if (array.length() < 2) {
            return null
        }
        // Change is last divided by first, minus 1, across up to 13 entries; first 100 and last
        // 110 give 0.10. Fewer than two entries leave no window, so null is returned.
        val first = array.getJSONObject(0).getString("sumOpenInterest").toDouble()
        val last = array.getJSONObject(array.length() - 1)
        val change = last.getString("sumOpenInterest").toDouble() / first - 1
        val value = last.getString("sumOpenInterestValue").toDouble()
        return Pair(change, value)
    }

    fun putString(key: String, value: String?) {
        // Passing null deletes the key instead of storing a null string; apply commits the edit
        // asynchronously.
        val editor = (target as SharedPreferences).edit()
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putString(key, value)
        }
        editor.apply()
    }

    /** Removes every name/value pair whose name matches [name], ignoring case. */
    @Suppress("UNCHECKED_CAST")
    fun removeHeader(name: String) {
        val list = target as ArrayList<String>
        var i = 0
        // Only even indices are compared, so values are never mistaken for names. After removing a
        // pair, i steps back 2 and then forward 2, so the element now at i is checked next.
        while (i < list.size) {
            if (name.equals(list[i], ignoreCase = true)) {
                list.removeAt(i)
                list.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    suspend fun fetchTakerRatio(symbol: String, period: String): Double? {
        val body = (target as MarketApi).getFutures(
            "/futures/data/takerlongshortRatio?symbol=$symbol&period=$period&limit=6"
        )
        val array = JSONArray(body)
        if (array.length() == 0) {
            return null
        }
        // Averages up to 6 buySellRatio entries; the reply was checked non-empty, so the divisor
        // guard only protects the empty-list case.
        val ratios = (0 until array.length()).map { array.getJSONObject(it).getString("buySellRatio").toDouble() }
        return ratios.sum() / (if (!ratios.isEmpty()) ratios.size else 1)
    }

    suspend fun fetchTickers(symbols: List<String>) =
        MarketData.parseTickers(
            (target as MarketApi).getSpot(
                "/api/v3/ticker/24hr?symbols=".plus(URLEncoder.encode(JSONArray(symbols).toString(), "UTF-8"))
            )
        )

    @Throws(IOException::class)
    fun f(): FileChannel {
        val descriptor = target as ParcelFileDescriptor
        // A stat size of -1 means the descriptor has no regular file size, so it is closed and
        // rejected. Otherwise the auto-close stream owns the descriptor and closes it together
        // with the returned channel.
        if (descriptor.statSize == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        return ParcelFileDescriptor.AutoCloseInputStream(descriptor).channel
    }

    @Suppress("UNCHECKED_CAST")
    fun addHeader(name: String, value: String) {
        val list = target as ArrayList<String>
        list.add(name)
        // Values are trimmed on insertion and names are kept as given, so removeHeader matches
        // names only by case-insensitive equality.
        list.add(value.trim())
    }

    suspend fun fetchAllTickers() =
        MarketData.parseTickers((target as MarketApi).getSpot("/api/v3/ticker/24hr"))

    @Suppress("UNCHECKED_CAST")
    fun buildHeaders(): Headers = Headers.headersOf(*(target as ArrayList<String>).toTypedArray())

    /** Requests CPI series covering the two years before [date] up to its year. */
    suspend fun fetchCpi(date: LocalDate): String {
        val api = target as MarketApi
        // Asks for the span from two years before the date's year through that year; a year Y
        // gives Y minus 2 to Y.
        val payload = JSONObject()
            .put("seriesid", JSONArray(listOf("CUUR0000SA0", "CUSR0000SA0")))
            .put("startyear", (date.year - 2).toString())
            .put("endyear", date.year.toString())
            .toString()
        val builder = Request.Builder()
        builder.url("https://api.bls.gov/publicAPI/v2/timeseries/data/")
        builder.header("User-Agent", "SMHSignalPro/1.0 (Android)")
        // The request goes out through the api's send method rather than its spot or futures
        // helpers, and its result is returned unparsed.
        builder.method("POST", payload.toRequestBody("application/json".toMediaType()))
        return api.send(builder.build())
    }

    suspend fun fetchOrderBook(symbol: String) =
        JSONObject((target as MarketApi).getSpot("/api/v3/depth?symbol=$symbol&limit=100")).let { book ->
            Pair(MarketData.parseLevels("bids", book), MarketData.parseLevels("asks", book))
        }

    fun encodeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun encodeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    /** Writes a one-byte unit code, followed by the value when a unit is set. */
    fun encodeTextSize(value: Long) {
        // Writes code 1 or 2 for the two recognised non-zero types and 0 otherwise. The float
        // follows whenever the type is non-zero, so a reader must check the type in the same way
        // to know whether a float comes next.
        val type = value and 0xFF00000000L
        var code = 0
        if (type != 0L) {
            if (type == 4294967296L) {
                code = 1
            } else if (type == 8589934592L) {
                code = 2
            }
        }
        encodeByte(code.toByte())
        if ((value and 0xFF00000000L) != 0L) {
            encodeFloat(Float.fromBits(value.toInt()))
        }
    }

    /** Returns the latest index value, the average over the last 7 entries and the latest classification. */
    @Throws(JSONException::class)
    suspend fun fetchFearGreed(): FearGreed {
        val body = (target as MarketApi).getAbsolute("https://api.alternative.me/fng/?limit=7")
        val data = JSONObject(body).getJSONArray("data")
        // Entries are read newest first, so index 0 gives the current value and classification,
        // and the mean covers however many of the 7 requested entries were returned.
        val values = (0 until data.length()).map { data.getJSONObject(it).getString("value").toDouble() }
        val current = values[0]
        val classification = data.getJSONObject(0).getString("value_classification")
        val divisor = if (!values.isEmpty()) values.size else 1
        return FearGreed(current, classification, values.sum() / divisor)
    }

    suspend fun fetchFundingRates(): HashMap<String, FundingRate> {
        val body = (target as MarketApi).getFutures("/fapi/v1/premiumIndex")
        val array = JSONArray(body)
        val rates = HashMap<String, FundingRate>(array.length())
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            // A missing or non-numeric rate skips that symbol, a missing next funding time becomes
            // 0, and a repeated symbol keeps its last entry.
            val rate = item.optString("lastFundingRate", "").toDoubleOrNull()
            if (rate != null) {
                rates[item.getString("symbol")] = FundingRate(rate, item.optLong("nextFundingTime", 0L))
            }
        }
        return rates
    }

    /**
     * Returns null when the key is absent, matching how putString removes a key when given null.
     */
    fun getString(key: String): String? = (target as SharedPreferences).getString(key, null)

    /**
     * A single unpaged request; the server's own cap on limit applies, unlike fetchKlinesPaged.
     */
    suspend fun fetchKlines(symbol: String, interval: String, limit: Int) =
        MarketData.parseKlines(
            (target as MarketApi).getSpot("/api/v3/klines?symbol=$symbol&interval=$interval&limit=$limit")
        )
}
