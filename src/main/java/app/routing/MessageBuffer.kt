/*
 * Holds five loosely typed slots whose meaning depends on which constructor built the object, and
 * each group of methods casts the slots back to the types that constructor stored. The no-argument
 * constructor sets up a capped log that append and appendThrottled feed, and the RequestConfig
 * constructor builds a proxy list that hasNext checks. Every method assumes the matching
 * constructor was used, since each slot is cast on access.
 */
package app.routing

import app.market2.ClockMillis
import app.market2.LogLevel
import app.market2.LogLine
import app.market2.Throttle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Address as RequestConfig
import okhttp3.Call as ProxyConfig
import okhttp3.HttpUrl as Url
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import java.net.Proxy
import java.net.URI
import java.util.concurrent.atomic.AtomicLong

class MessageBuffer : logs.LogStore {
    /**
     * Meaning depends on the constructor: the line cap (600) for the log; the queue size cap for
     * the buffer queue, where -1 means no cap and 0 makes submit pass everything straight through;
     * or the current proxy index that hasNext checks.
     */
    @JvmField
    var limit: Int = 0

    @JvmField
    val source: Any?

    @JvmField
    val store: Any?

    @JvmField
    var items: Any? = null

    @JvmField
    var state: Any? = null

    @JvmField
    var extra: Any? = null

    /**
     * source is the clock, invoked for each timestamp, and store is the sequence counter. items is
     * the mutable line list, with state as its read-only view. extra holds the per-key throttles,
     * which are guarded by synchronizing on the map itself.
     */
    constructor() {
        val clock = ClockMillis
        limit = 600
        source = clock
        store = AtomicLong()
        val lines = MutableStateFlow(emptyList<LogLine>())
        items = lines
        state = lines.asStateFlow()
        extra = HashMap<String, Throttle>()
    }

    /**
     * limit starts as the index of the next proxy and extra as an empty list, and together they
     * drive hasNext.
     */
    constructor(address: RequestConfig, routeDatabase: RouteDatabase, proxyConfig: ProxyConfig) {
        source = address
        store = routeDatabase
        items = emptyList<Any?>()
        state = items
        extra = ArrayList<Any?>()
        val url: Url = address.url
        val uri: URI = url.toUri()
        val proxies: List<Proxy>
        // A URI with no host skips the proxy selector, and a selector result that is null or empty
        // also falls back to NO_PROXY, so the list always has at least one entry.
        if (uri.host == null) {
            proxies = immutableListOf(Proxy.NO_PROXY)
        } else {
            val selected: List<Proxy>? = address.proxySelector.select(uri)
            proxies = if (selected != null && !selected.isEmpty()) {
                selected.toImmutableList()
            } else {
                immutableListOf(Proxy.NO_PROXY)
            }
        }
        items = proxies
        limit = 0
    }

    /**
     * Each line takes the next counter value and the current clock time, and both are read before
     * the retry loop so a retry keeps them.
     */
    fun append(level: LogLevel, text: String) {
        val maxLines = limit
        val line = LogLine(
            (store as AtomicLong).incrementAndGet(),
            ((source as () -> Any?).invoke() as Number).toLong(),
            level,
            text
        )
        val lines = items as MutableStateFlow<List<LogLine>>
        // Retry until the new list is published without a concurrent change in between
        do {
            val current = lines.value
            val added = listOf(line)
            // The newest line goes last, so a full log drops its oldest lines
            val kept = if (current.size >= maxLines) current.subList(current.size - maxLines + 1, current.size) else current
        } while (!lines.compareAndSet(current, kept + added))
    }

    /**
     * Example: two proxies with limit 2 and an empty extra list gives false; with limit 1, or with
     * any entry in extra, it gives true.
     */
    fun hasNext(): Boolean {
        return limit < (items as List<*>).size || !(extra as ArrayList<*>).isEmpty()
    }

    /**
     * Example with interval 1000: after a line logged at 10_000, calls at 10_300 and 10_800 are
     * only counted. A call at 11_200 then logs the text with "(+2 more)" appended and resets the
     * count to zero.
     */
    fun appendThrottled(level: LogLevel, key: String, text: String, intervalMillis: Long) {
        var message = text
        val now = ((source as () -> Any?).invoke() as Number).toLong()
        val throttles = extra as HashMap<String, Throttle>
        synchronized(throttles) {
            var throttle = throttles[key]
            // A new key starts with lastLogged 0, so its first call is logged whenever the clock
            // reads at least intervalMillis.
            if (throttle == null) {
                throttle = Throttle()
                throttle.lastLogged = 0L
                throttle.suppressed = 0
                throttles[key] = throttle
            }
            // Within the interval the line is only counted, not logged
            if (now - throttle.lastLogged < intervalMillis) {
                throttle.suppressed++
                return
            }
            throttle.lastLogged = now
            val suppressed = throttle.suppressed
            if (suppressed > 0) {
                message = "$message (+$suppressed more)"
            }
            throttle.suppressed = 0
        }
        // Called after the lock is released, so the throttle map is not held while the line list
        // is updated.
        append(level, message)
    }

    /** The log's lines (the read-only view of the no-argument constructor). */
    @Suppress("UNCHECKED_CAST")
    override val lines: StateFlow<List<LogLine>> get() = state as StateFlow<List<LogLine>>

    /** Empties the log (the Logs screen's clear button). */
    fun clear() {
        (items as MutableStateFlow<List<LogLine>>).value = emptyList()
    }
}
