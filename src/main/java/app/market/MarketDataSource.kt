/*
 * Wraps one backing object in a single class whose role is chosen by an integer kind, set once by
 * the constructor that built it. Each method casts target to the type its role needs, so a method
 * must only be called on an instance built for that role; any other call fails with a
 * ClassCastException. The roles are suspend market-data fetchers over MarketApi that parse JSON
 * replies, SharedPreferences string storage, a flat header list, a depth-sorted node set, and
 * animation curve and spring delegates. The rest are request-monitor callbacks, Parcel encoders, a
 * file-channel opener and JSON writers.
 */
package app.market

import android.content.SharedPreferences
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.View
import animation.Arc
import animation.AnimVector
import animation.FiniteCurveSpec
import animation.FloatCurve
import animation.FloatCurveSet
import animation.FloatSpring
import app.market2.FearGreed
import app.market2.FundingRate
import app.market2.MarketApi
import app.market2.MarketData
import app.quant.Candle
import com.google.android.gms.internal.ads.Ou
import com.google.android.gms.internal.ads.a4_2
import com.google.android.gms.internal.ads.b4_2
import com.google.android.gms.internal.ads.b8
import com.google.android.gms.internal.ads.fu
import com.google.android.gms.internal.ads.g8
import com.google.android.gms.internal.ads.he
import com.smhsignalpro.app.SmhApp
import common.Statics
import curves.CurveSpec
import enums.Ordinals
import errors.Checks
import flags.FlagRegistry
import headers.HeaderList
import http.RequestBuilder
import json.Digests
import json.ParamsWriter
import kotlinx.coroutines.coroutineScope
import layout.DensityScope
import media.MediaTypes
import netlog.RequestMonitor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import overlay.OverlayBridge
import shared.Globals
import springs.ThresholdSprings
import support.Helpers
import tree.NodeOrder
import tree.NodeSortedSet
import tree.TreeNode
import units.ScreenDensity
import units.TextSizeTypes
import units.TextSizes
import viewability.OutputModes
import viewability.ViewJson
import java.io.IOException
import java.net.URLEncoder
import java.nio.channels.FileChannel
import java.time.LocalDate

/**
 * Multi-purpose holder: [kind] selects which role [target] plays
 * (market API access, preferences, header list, node set, curves, parcel writer, ...).
 */
class MarketDataSource : FiniteCurveSpec, FloatCurveSet, org.chromium.net.c_2, fu, a4_2, ParamsWriter {

    /**
     * Role code fixed at construction: 13 for preferences, 0 for density scope, 2 for arc
     * segments, 3 for spring, 4 for curve spec, and 17 for the header list. Any other value given
     * to the single-int constructor yields a node set; toString prints that set only for 14.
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

    constructor(app: SmhApp) {
        kind = 13
        target = app.getSharedPreferences("smh_signal_pro", 0)
    }

    constructor(density: ScreenDensity) {
        kind = 0
        target = DensityScope(LayoutDefaults.value, density)
    }

    /**
     * Builds one Arc array per segment between consecutive times, so n times give n minus 1
     * segments. Each array holds one arc per coordinate pair of the segment's start values; a
     * 4-value row gives 2 arcs.
     */
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) {
        kind = 2
        val count = times.size - 1
        val arcs = arrayOfNulls<Array<Arc>>(count)
        var flip = 1
        var mode = 1
        // A mode code outside 0 to 5 keeps the mode of the previous segment. Flip starts at 1, so
        // the first code 3 picks mode 2 and the next picks mode 1. Codes 1 and 2 reset that
        // alternation.
        for (seg in 0 until count) {
            // Mode 3 alternates between modes 1 and 2 from one segment to the next.
            when (modes[seg]) {
                0 -> mode = 3
                1 -> {
                    flip = 1
                    mode = flip
                }
                2 -> {
                    flip = 2
                    mode = flip
                }
                3 -> {
                    flip = if (flip != 1) 1 else 2
                    mode = flip
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val start = values[seg]
            val end = values[seg + 1]
            val startTime = times[seg]
            val endTime = times[seg + 1]
            val pairs = start.size / 2 + start.size % 2
            // Copied into a val so the array initializer lambda captures this segment's mode
            // rather than the loop variable.
            val segmentMode = mode
            arcs[seg] = Array(pairs) { j ->
                val idx = j * 2
                Arc(segmentMode, startTime, endTime, start[idx], start[idx + 1], end[idx], end[idx + 1])
            }
        }
        target = arcs
    }

    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            // Header role: names and values alternate in one flat list, so a name sits at an even
            // index with its value right after it.
            17 -> ArrayList<String>(20)
            else -> NodeSortedSet(NodeOrder.byDepth)
        }
    }

    constructor(first: Float, second: Float, threshold: AnimVector?) {
        kind = 4
        val curves: FloatCurveSet =
            if (threshold != null) ThresholdSprings(first, second, threshold) else MarketDataSource(first, second)
        target = CurveSpec(curves)
    }

    constructor(first: Float, second: Float) {
        kind = 3
        target = FloatSpring(first, second, 0.01f)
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
            val page = MarketData.parseKlines(api.getSpot(path + "&endTime=" + (candles.first().openTime - 1L)))
            if (page.isEmpty()) {
                return candles.takeLast(limit)
            }
            val before = candles.size
            candles = Statics.mergeLists(page, candles)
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

    /**
     * Both add and remove require an attached node; an unattached one is reported through
     * Checks.illegalState before the set is touched.
     */
    fun remove(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            Checks.illegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (target as NodeSortedSet).remove(node)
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

    fun onOverlayEvent(event: Ou) {
        val bridge = target as OverlayBridge
        val id = event.b
        val code = event.a
        // The session id is replaced only when the event carries a non-empty id and the registry
        // flag reads false.
        if (!TextUtils.isEmpty(id)) {
            val flag: b8 = g8.Jb
            if (!(FlagRegistry.instance.reader.read(flag) as Boolean)) {
                bridge.sessionId = id
            }
        }
        // Codes 8152, 8153 and 8155 each emit a named event. Code 8157 clears the session and
        // marks the bridge inactive without emitting. Codes 8160 to 8162 emit one failure event
        // carrying the numeric code as text, and any other code does nothing.
        when (code) {
            8152 -> bridge.emit("onLMDOverlayOpened", HashMap<String, String>())
            8153 -> bridge.emit("onLMDOverlayClicked", HashMap<String, String>())
            8155 -> bridge.emit("onLMDOverlayClose", HashMap<String, String>())
            8157 -> {
                bridge.sessionId = null
                bridge.sessionInfo = null
                bridge.active = false
            }
            8160, 8161, 8162 -> {
                val params = HashMap<String, String>()
                params["error"] = code.toString()
                bridge.emit("onLMDOverlayFailedToOpen", params)
            }
        }
    }

    override fun isInfinite(): Boolean {
        // The cast still fails fast on a non-curve instance before the fixed false is returned.
        target as CurveSpec
        return false
    }

    /**
     * Elapsed time is now minus the start time in milliseconds, the same measure the failure
     * callback reports.
     */
    override fun b(code: Int, startTime: Long) {
        (target as RequestMonitor).metrics.onSucceeded(code, System.currentTimeMillis() - startTime)
    }

    override fun c(b4: b4_2) {
        (target as he).c(b4)
    }

    override fun d(code: Int, startTime: Long, message: String?) {
        (target as RequestMonitor).metrics.onFailed(code, System.currentTimeMillis() - startTime, null, null, message)
    }

    override fun duration(start: AnimVector, end: AnimVector, velocity: AnimVector): Long =
        (target as CurveSpec).duration(start, end, velocity)

    @Throws(IOException::class)
    override fun f(): FileChannel {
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

    /** Writes the body inline when short, otherwise only its MD5 digest, plus its length. */
    @Throws(IOException::class)
    override fun writeParams(writer: JsonWriter) {
        writer.name("params").beginObject()
        val bytes = target as ByteArray
        val length = bytes.size
        val encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
        // The limit is checked on raw bytes, not on the longer Base64 text. A 12,000-byte body is
        // written as an MD5 digest of its Base64 text, and the digest key is left out if hashing
        // returns null. In every case bodylength records the raw size, here 12000.
        if (length < 10000) {
            writer.name("body").value(encoded)
        } else {
            val digest = Digests.digest(encoded, "MD5")
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    /**
     * The index is ignored; the single spring serves every dimension.
     */
    override fun get(index: Int): FloatCurve = target as FloatSpring

    fun outputDeviceStatus(view: View): JSONObject {
        var noOutputDevice = false
        val json = ViewJson.create(0, 0, 0, 0)
        val manager = Statics.uiModeManager
        // Globals.outputMode is consulted only when a UI mode manager exists and reports mode type
        // 4; otherwise the fixed value 2 is looked up.
        val mode = if (manager != null && manager.currentModeType == 4) Globals.outputMode else 2
        when (OutputModes.map[Ordinals.ordinal(mode)]) {
            1 -> noOutputDevice = true
        }
        // A failed put is logged and the object is returned without the key.
        try {
            json.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
        }
        return json
    }

    override fun valueAt(time: Long, start: AnimVector, end: AnimVector, velocity: AnimVector): AnimVector =
        (target as CurveSpec).valueAt(time, start, end, velocity)

    fun add(node: TreeNode) {
        if (!node.isAttached()) {
            Checks.illegalState("DepthSortedSet.add called on an unattached node")
        }
        (target as NodeSortedSet).add(node)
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
    fun buildHeaders(): HeaderList = HeaderList((target as ArrayList<String>).toTypedArray())

    override fun velocityAt(time: Long, start: AnimVector, end: AnimVector, velocity: AnimVector): AnimVector =
        (target as CurveSpec).velocityAt(time, start, end, velocity)

    override fun endVelocity(start: AnimVector, end: AnimVector, velocity: AnimVector): AnimVector =
        (target as CurveSpec).endVelocity(start, end, velocity)

    /** Requests CPI series covering the two years before [date] up to its year. */
    suspend fun fetchCpi(date: LocalDate): Any? {
        val api = target as MarketApi
        // Asks for the span from two years before the date's year through that year; a year Y
        // gives Y minus 2 to Y.
        val payload = JSONObject()
            .put("seriesid", JSONArray(Globals.asList(arrayOf("CUUR0000SA0", "CUSR0000SA0"))))
            .put("startyear", (date.year - 2).toString())
            .put("endyear", date.year.toString())
            .toString()
        val builder = RequestBuilder()
        builder.url("https://api.bls.gov/publicAPI/v2/timeseries/data/")
        builder.header("User-Agent", "SMHSignalPro/1.0 (Android)")
        // The request goes out through the api's send method rather than its spot or futures
        // helpers, and its result is returned unparsed.
        builder.method("POST", Helpers.createBody(payload, MediaTypes.parse("application/json")))
        return api.send(builder.build())
    }

    suspend fun fetchOrderBook(symbol: String) =
        JSONObject((target as MarketApi).getSpot("/api/v3/depth?symbol=$symbol&limit=100")).let { book ->
            Pair(MarketData.parseLevels("bids", book), MarketData.parseLevels("asks", book))
        }

    fun encodeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    override fun toString(): String =
        when (kind) {
            14 -> (target as NodeSortedSet).toString()
            else -> super.toString()
        }

    fun encodeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    /** Writes a one-byte unit code, followed by the value when a unit is set. */
    fun encodeTextSize(value: Long) {
        // Writes code 1 or 2 for the two recognised non-zero types and 0 otherwise. The float
        // follows whenever the type is non-zero, so a reader must check the type in the same way
        // to know whether a float comes next.
        val type = TextSizes.typeOf(value)
        var code = 0
        if (!TextSizeTypes.equal(type, 0L)) {
            if (TextSizeTypes.equal(type, 4294967296L)) {
                code = 1
            } else if (TextSizeTypes.equal(type, 8589934592L)) {
                code = 2
            }
        }
        encodeByte(code.toByte())
        if (!TextSizeTypes.equal(TextSizes.typeOf(value), 0L)) {
            encodeFloat(TextSizes.valueOf(value))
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
        return FearGreed(current, values.sum() / divisor, classification)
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
