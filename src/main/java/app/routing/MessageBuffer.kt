/*
 * Holds five loosely typed slots whose meaning depends on which constructor built the object, and
 * each group of methods casts the slots back to the types that constructor stored. The no-argument
 * constructor sets up a capped log that append and appendThrottled feed. The Qv constructor sets
 * up a queue of pooled buffer copies that submit, updateLimit and trimTo drive. The RequestConfig
 * constructor builds a proxy list that hasNext checks, the NavEntry constructor backs matchRoute,
 * and the Looper constructor backs updateState. Every method assumes the matching constructor was
 * used, since each slot is cast on access.
 */
package app.routing

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.collect.Lists
import app.flow.ReadOnlyValue
import app.flow.SharedValue
import app.flow.Values
import app.market2.ClockMillis
import app.market2.LogLevel
import app.market2.LogLine
import app.market2.Throttle
import app.net.ProxyConfig
import app.net.RequestConfig
import app.net.Url
import app.ui.NavEntry
import app.ui.RouteDatabase
import app.ui.RoutePattern
import app.ui.RouteResult
import app.util.ListUtils
import com.google.android.gms.internal.ads.Ev
import com.google.android.gms.internal.ads.Fu
import com.google.android.gms.internal.ads.Gp
import com.google.android.gms.internal.ads.Qv
import com.google.android.gms.internal.ads.Zp
import com.google.android.gms.internal.ads.bg
import com.google.android.gms.internal.ads.jF
import com.google.android.gms.internal.ads.wA
import java.net.Proxy
import java.net.URI
import java.util.ArrayDeque
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicLong

class MessageBuffer {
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
     * Both handles come from clock.a, one per looper. state starts at 0, so a later updateState(0)
     * notifies nothing, and extra keeps the listener that updateState casts back to Fu.
     */
    constructor(looper: Looper, secondLooper: Looper, clock: Zp, listener: Fu) {
        val initial: Int = 0
        source = clock.a(looper, null)
        store = clock.a(secondLooper, null)
        state = initial
        items = initial
        extra = listener
    }

    /**
     * store and items are free pools of Gp copies and Ev entries that submit and trimTo reuse, and
     * state is the queue itself. A limit of -1 leaves the queue unbounded until updateLimit is
     * called.
     */
    constructor(output: Qv) {
        source = output
        store = ArrayDeque<Gp>()
        items = ArrayDeque<Ev>()
        state = PriorityQueue<Ev>()
        limit = -1
    }

    /**
     * source is the clock, invoked for each timestamp, and store is the sequence counter. items is
     * the mutable line list, with state as its read-only view. extra holds the per-key throttles,
     * which are guarded by synchronizing on the map itself.
     */
    constructor() {
        val clock = ClockMillis.INSTANCE
        limit = 600
        source = clock
        store = AtomicLong()
        val lines = Values.create(emptyList<LogLine>())
        items = lines
        state = ReadOnlyValue(lines)
        extra = HashMap<String, Throttle>()
    }

    /**
     * state is left null here, so matchRoute returns null until a Lazy pattern is placed in state;
     * store is the argument map passed to the pattern match.
     */
    constructor(destination: NavEntry) {
        source = destination
        extra = ArrayList<Any?>()
        store = LinkedHashMap<String, Any?>()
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
            proxies = ListUtils.immutableListOf(Proxy.NO_PROXY)
        } else {
            val selected: List<Proxy>? = address.proxySelector.select(uri)
            proxies = if (selected != null && !selected.isEmpty()) {
                ListUtils.toImmutableList(selected)
            } else {
                ListUtils.immutableListOf(Proxy.NO_PROXY)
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
        val lines = items as SharedValue<List<LogLine>>
        // Retry until the new list is published without a concurrent change in between
        do {
            val current = lines.value
            val added = Lists.of(line)
            val kept = if (current.size >= maxLines) current.subList(0, maxLines - 1) else current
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
     * The route is appended to a fixed android-app prefix to form the URI that is matched. A
     * result comes back only when state holds a Lazy whose value is a pattern and that pattern
     * yields arguments; any step that fails returns null.
     */
    fun matchRoute(route: String): RouteResult? {
        val pattern = state as Lazy<RoutePattern?>?
        if (pattern != null) {
            val value = pattern.value
            if (value != null) {
                val uri = Uri.parse("android-app://androidx.navigation/" + route)
                val arguments: Bundle? = value.matchingArguments(uri, store as LinkedHashMap<String, Any?>)
                if (arguments != null) {
                    val matchingSegments = value.matchingPathSegments(uri)
                    return RouteResult(source as NavEntry, arguments, value.isExact, matchingSegments, false)
                }
            }
        }
        return null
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

    /**
     * With limit 0 the sample goes straight to source.u. Otherwise a copy of data is queued under
     * its timestamp, it shares the last entry when that timestamp repeats, and the queue is then
     * trimmed back to limit.
     */
    fun submit(timestamp: Long, data: Gp) {
        val queue = state as PriorityQueue<Ev>
        val maxSize = limit
        if (maxSize != 0) {
            // The early hand-off applies only when a cap is set and already reached; below the
            // cap, even older samples are queued.
            if (maxSize != -1 && queue.size >= limit) {
                val oldest = queue.peek()
                // Older than everything held: pass it straight on
                if (timestamp < oldest.m) {
                    (source as Qv).u(timestamp, data)
                    return
                }
            }
            val pool = store as ArrayDeque<Gp>
            // Copies come from the pool when possible. The bytes of data.a starting at data.b are
            // copied into the copy's own array, so the caller's data is not kept after submit
            // returns.
            val copy: Gp = if (pool.isEmpty()) Gp() else pool.pop()
            copy.g(data.s())
            System.arraycopy(data.a, data.b, copy.a, 0, copy.s())
            // extra remembers the most recently created entry, so consecutive samples with the
            // same timestamp share one queue element.
            val last = extra as Ev?
            if (last != null && timestamp == last.m) {
                last.l.add(copy)
                return
            }
            val entryPool = items as ArrayDeque<Ev>
            // A reused entry comes back with an empty list, because trimTo clears it before
            // pushing it to the pool.
            val entry: Ev = if (entryPool.isEmpty()) Ev() else entryPool.pop()
            bg.F(timestamp != -9223372036854775807L)
            val buffers = entry.l
            bg.R(buffers.isEmpty())
            entry.m = timestamp
            buffers.add(copy)
            queue.add(entry)
            extra = entry
            val currentLimit = limit
            if (currentLimit != -1) {
                // Trimming happens after the add, so a full queue briefly holds limit+1 entries
                // and then flushes its head entry.
                trimTo(currentLimit)
            }
            return
        }
        (source as Qv).u(timestamp, data)
    }

    /**
     * Lowering the limit flushes surplus entries at once through trimTo.
     */
    fun updateLimit(newLimit: Int) {
        bg.R(newLimit >= 0)
        limit = newLimit
        trimTo(newLimit)
    }

    /**
     * Polls head entries until at most maxSize remain; for example, maxSize 2 with 3 entries polls
     * one. Each buffer is handed to source.u with the entry's timestamp and is then pushed back to
     * the pool, so a later submit may overwrite it.
     */
    fun trimTo(maxSize: Int) {
        while (true) {
            val queue = state as PriorityQueue<Ev>
            if (queue.size <= maxSize) {
                return
            }
            val entry = queue.poll()
            var index = 0
            val buffers = entry.l
            while (index < buffers.size) {
                (source as Qv).u(entry.m, buffers[index] as Gp)
                (store as ArrayDeque<Gp>).push(buffers[index] as Gp)
                index++
            }
            buffers.clear()
            // extra is cleared when it shares the flushed timestamp, so submit never appends to an
            // entry that is back in the pool.
            val last = extra as Ev?
            if (last != null && last.m == entry.m) {
                extra = null
            }
            (items as ArrayDeque<Ev>).push(entry)
        }
    }

    /**
     * The new value is stored first, and action is taken only when it differs from the previous
     * one; previous!! throws if state was null. On a change, the listener's player receives the
     * value in two K1 calls, then an event is queued and flushed.
     */
    fun updateState(newState: Any) {
        val previous = state
        state = newState
        if (previous!! != newState) {
            val listener = extra as Fu
            val newValue = newState as Int
            val player = listener.m as jF
            player.O1()
            player.K1(1, 10, newValue)
            player.K1(2, 10, newValue)
            val event = wA(27)
            val listeners = player.x
            listeners.queueEvent(21, event)
            listeners.flushEvents()
        }
    }
}
