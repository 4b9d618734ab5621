/*
 * Stand-in for the market hosts the app calls, which cannot be reached here: the exchange's spot
 * REST (/api/v3/klines, /ticker/24hr, /depth) and futures REST (/fapi/v1/premiumIndex,
 * /futures/data/openInterestHist, globalLongShortAccountRatio, takerlongshortRatio), its WebSocket
 * streams (kline, aggTrade, depth5, forceOrder liquidations, markPrice; raw under /ws/..., combined
 * under /stream?streams=...), the on-chain transaction socket (any other WebSocket path, after its
 * {"op":"unconfirmed_sub"} frame), the fear-and-greed API (/fng/) and the CPI API
 * (POST /publicAPI/v2/timeseries/data/). One process-local okhttp MockWebServer on 127.0.0.1
 * answers them all from one SyntheticMarket; start() also sets the system property that makes
 * MarketApi's client send every host's requests here.
 */
package standin

import app.market2.MarketApi
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import standin.SyntheticMarket.Companion.DAY
import standin.SyntheticMarket.Companion.HOUR
import standin.SyntheticMarket.Companion.MINUTE
import standin.SyntheticMarket.Companion.intervalMs
import standin.SyntheticMarket.Companion.num
import java.net.InetAddress
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min

object MarketServer {
    val market = SyntheticMarket(20240611L)
    private var server: MockWebServer? = null
    private val timer = Executors.newScheduledThreadPool(2) { r -> Thread(r, "market-stand-in").apply { isDaemon = true } }

    /** Starts the server once and points MarketApi at it; returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: MockWebServer().also {
            it.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
            }
            it.start(InetAddress.getByName("127.0.0.1"), 0)
            server = it
        }
        val base = "http://127.0.0.1:${running.port}"
        System.setProperty(MarketApi.HOST_PROPERTY, base)
        return base
    }

    private fun json(body: String, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    private fun error(code: Int, apiCode: Int, msg: String) = json("{\"code\":$apiCode,\"msg\":\"$msg\"}", code)

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return error(400, -1000, "Bad request.")
        val path = url.encodedPath
        if ("websocket".equals(request.getHeader("Upgrade"), ignoreCase = true)) {
            // Any path accepts a WebSocket upgrade, REST paths included. StreamListener then
            // chooses from the path and the streams parameter what to send, if anything.
            return MockResponse().withWebSocketUpgrade(StreamListener(path, url.queryParameter("streams")))
        }
        val q = { name: String -> url.queryParameter(name) }
        return try {
            when (path) {
                "/api/v3/klines" -> klines(q("symbol"), q("interval"), q("limit"), q("startTime"), q("endTime"))
                "/api/v3/ticker/24hr" -> tickers(q("symbol"), q("symbols"))
                "/api/v3/depth" -> depth(q("symbol"), q("limit"))
                "/fapi/v1/premiumIndex" -> premiumIndex(q("symbol"))
                "/futures/data/openInterestHist",
                "/futures/data/globalLongShortAccountRatio",
                "/futures/data/takerlongshortRatio" -> futuresData(path.substringAfterLast('/'), q("symbol"), q("period"), q("limit"))
                "/fng/" -> fearGreed(q("limit"))
                "/publicAPI/v2/timeseries/data/" -> cpi(request.body.readUtf8())
                else -> MockResponse().setResponseCode(404).setBody(
                    "Not found: $path. This stand-in market serves /api/v3/klines, /api/v3/ticker/24hr, /api/v3/depth, " +
                        "/fapi/v1/premiumIndex, /futures/data/*, /fng/ and /publicAPI/v2/timeseries/data/."
                )
            }
        } catch (e: NumberFormatException) {
            error(400, -1100, "Illegal characters found in a parameter.")
        }
    }

    private fun bars(s: SyntheticMarket.Sym, ms: Long, limit: Int, startTime: Long?, endTime: Long?): List<SyntheticMarket.Bar> {
        val m = market
        val last = m.align(min(endTime ?: Long.MAX_VALUE, m.now()), ms)
        val listed = m.align(s.listedAt + ms - 1, ms)
        val first = if (startTime != null) max(m.align(startTime + ms - 1, ms), listed) else max(last - (limit - 1) * ms, listed)
        val opens = generateSequence(first) { it + ms }.takeWhile { it <= last }.take(limit)
        return opens.map { m.bar(s, it, it + ms) }.toList()
    }

    private fun klines(symbol: String?, interval: String?, limit: String?, start: String?, end: String?): MockResponse {
        val s = market.symbol(symbol) ?: return error(400, -1121, "Invalid symbol.")
        val ms = intervalMs(interval) ?: return error(400, -1120, "Invalid interval.")
        val n = (limit?.toInt() ?: 500).coerceIn(1, 1000)
        val rows = bars(s, ms, n, start?.toLong(), end?.toLong()).joinToString(",") { b ->
            "[${b.open},\"${num(b.o)}\",\"${num(b.h)}\",\"${num(b.l)}\",\"${num(b.c)}\",\"${num(b.volume)}\",${b.end - 1}," +
                "\"${num(b.quoteVolume)}\",${b.trades},\"${num(b.takerBuy)}\",\"${num(b.takerBuy * b.quoteVolume / b.volume)}\",\"0\"]"
        }
        return json("[$rows]")
    }

    private fun tickers(symbol: String?, symbols: String?): MockResponse {
        val names = when {
            symbol != null -> listOf(symbol)
            symbols != null -> Regex("\"([^\"]*)\"").findAll(symbols).map { it.groupValues[1] }.toList()
            else -> market.symbols.map { it.name }
        }
        val syms = names.map { market.symbol(it) ?: return error(400, -1121, "Invalid symbol.") }
        val now = market.now()
        val items = syms.map { s ->
            // The 24 hours are read off 24 hourly bars ending now, so they agree with the klines.
            val hours = (0 until 24).map { market.bar(s, now - (24 - it) * HOUR, now - (23 - it) * HOUR) }
            val open = hours.first().o
            val last = hours.last().c
            val volume = hours.sumOf { it.volume }
            val quote = hours.sumOf { it.quoteVolume }
            "{\"symbol\":\"${s.name}\",\"priceChange\":\"${num(last - open)}\",\"priceChangePercent\":\"${num((last / open - 1) * 100)}\"," +
                "\"weightedAvgPrice\":\"${num(quote / volume)}\",\"openPrice\":\"${num(open)}\",\"lastPrice\":\"${num(last)}\"," +
                "\"highPrice\":\"${num(hours.maxOf { it.h })}\",\"lowPrice\":\"${num(hours.minOf { it.l })}\"," +
                "\"volume\":\"${num(volume)}\",\"quoteVolume\":\"${num(quote)}\",\"openTime\":${now - DAY},\"closeTime\":$now," +
                "\"count\":${hours.sumOf { it.trades }}}"
        }
        return json(if (symbol != null) items.single() else items.joinToString(",", "[", "]"))
    }

    /** [levels] price levels each side around the current price; quantities lean with the last minute's move. */
    private fun book(s: SyntheticMarket.Sym, levels: Int): String {
        val now = market.now()
        val mid = market.price(s, now)
        val lean = kotlin.math.tanh(market.change(s, now, MINUTE) * 300)
        val side = { sign: Int ->
            (0 until levels).joinToString(",", "[", "]") { i ->
                val price = mid * (1 + sign * 0.0001 * (i + 1))
                val qty = s.dailyQuote / 2e6 / mid * (0.3 + market.unit(s.id, 6000L + sign, now / 1000, i.toLong())) * (1 - sign * lean)
                "[\"${num(price)}\",\"${num(qty)}\"]"
            }
        }
        return "{\"lastUpdateId\":${now / 100},\"bids\":${side(-1)},\"asks\":${side(1)}}"
    }

    private fun depth(symbol: String?, limit: String?): MockResponse {
        val s = market.symbol(symbol) ?: return error(400, -1121, "Invalid symbol.")
        return json(book(s, (limit?.toInt() ?: 100).coerceIn(1, 5000)))
    }

    private fun mark(s: SyntheticMarket.Sym, now: Long): String {
        val price = market.price(s, now)
        // Here the index price is always the mark price times 0.9998, a fixed ratio. The exchange
        // instead derives its index price from spot prices.
        return "\"symbol\":\"${s.name}\",\"markPrice\":\"${num(price)}\",\"indexPrice\":\"${num(price * 0.9998)}\"," +
            "\"estimatedSettlePrice\":\"${num(price)}\",\"lastFundingRate\":\"${num(market.fundingRate(s, now))}\"," +
            "\"interestRate\":\"0.00010000\",\"nextFundingTime\":${market.nextFunding(now)},\"time\":$now"
    }

    private fun premiumIndex(symbol: String?): MockResponse {
        val now = market.now()
        if (symbol != null) {
            val s = market.symbol(symbol) ?: return error(400, -1121, "Invalid symbol.")
            return json("{${mark(s, now)}}")
        }
        return json(market.symbols.joinToString(",", "[", "]") { "{${mark(it, now)}}" })
    }

    /**
     * The startTime and endTime parameters are never read. Every request therefore gets the latest
     * n periods, whereas the exchange's futures-data endpoints accept both parameters to pick a
     * window.
     */
    private fun futuresData(kind: String, symbol: String?, period: String?, limit: String?): MockResponse {
        val s = market.symbol(symbol) ?: return error(400, -1121, "Invalid symbol.")
        val ms = intervalMs(period)?.takeIf { it >= 5 * MINUTE && it <= DAY } ?: return error(400, -1130, "Invalid period.")
        val n = (limit?.toInt() ?: 30).coerceIn(1, 500)
        // Rows for the last n whole periods, oldest first, each stamped with its period's start.
        val last = market.align(market.now(), ms) - ms
        val rows = (n - 1 downTo 0).map { last - it * ms }.filter { it >= s.listedAt }.map { t ->
            when (kind) {
                "openInterestHist" -> {
                    val oi = market.openInterest(s, t)
                    "{\"symbol\":\"${s.name}\",\"sumOpenInterest\":\"${num(oi)}\",\"sumOpenInterestValue\":\"${num(oi * market.price(s, t))}\",\"timestamp\":$t}"
                }
                "globalLongShortAccountRatio" -> {
                    val long = market.longShare(s, t)
                    "{\"symbol\":\"${s.name}\",\"longShortRatio\":\"${num(long / (1 - long))}\",\"longAccount\":\"${num(long)}\",\"shortAccount\":\"${num(1 - long)}\",\"timestamp\":$t}"
                }
                else -> {
                    val b = market.bar(s, t, t + ms)
                    val sell = b.volume - b.takerBuy
                    "{\"buySellRatio\":\"${num(b.takerBuy / sell)}\",\"buyVol\":\"${num(b.takerBuy)}\",\"sellVol\":\"${num(sell)}\",\"timestamp\":$t}"
                }
            }
        }
        return json(rows.joinToString(",", "[", "]"))
    }

    private fun fearGreed(limit: String?): MockResponse {
        val today = market.align(market.now(), DAY)
        // A limit of 0 or less gives a fixed 2000 days in this stub. The fear-and-greed API treats
        // 0 as "all available data".
        val n = (limit?.toInt() ?: 1).let { if (it <= 0) 2000 else it }
        val data = (0 until n).joinToString(",", "[", "]") { i ->
            val day = today - i * DAY
            val value = market.fearGreed(day)
            val label = when {
                value < 25 -> "Extreme Fear"
                value < 45 -> "Fear"
                value <= 55 -> "Neutral"
                value <= 75 -> "Greed"
                else -> "Extreme Greed"
            }
            "{\"value\":\"$value\",\"value_classification\":\"$label\",\"timestamp\":\"${day / 1000}\"}"
        }
        return json("{\"name\":\"Fear and Greed Index\",\"data\":$data,\"metadata\":{\"error\":null}}")
    }

    private val MONTHS = listOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")

    private fun cpi(body: String): MockResponse {
        val ids = Regex("\"seriesid\"\\s*:\\s*\\[([^]]*)]").find(body)?.groupValues?.get(1)
            ?.let { list -> Regex("\"([^\"]+)\"").findAll(list).map { it.groupValues[1] }.toList() }.orEmpty()
        val startYear = Regex("\"startyear\"\\s*:\\s*\"(\\d+)\"").find(body)?.groupValues?.get(1)?.toInt()
        val endYear = Regex("\"endyear\"\\s*:\\s*\"(\\d+)\"").find(body)?.groupValues?.get(1)?.toInt()
        if (ids.isEmpty() || startYear == null || endYear == null) {
            return json("{\"status\":\"REQUEST_NOT_PROCESSED\",\"responseTime\":1,\"message\":[\"No Series IDs, start or end year in the request.\"],\"Results\":{}}")
        }
        // A month is published in the middle of the next one.
        val date = Instant.ofEpochMilli(market.now()).atZone(ZoneOffset.UTC)
        val latest = date.year * 12 + date.monthValue - 1 - (if (date.dayOfMonth >= 13) 1 else 2)
        val months = (min(latest, endYear * 12 + 11) downTo startYear * 12)
        val series = ids.joinToString(",") { id ->
            val adjusted = when (id) {
                "CUUR0000SA0" -> false
                "CUSR0000SA0" -> true
                else -> null
            }
            val data = if (adjusted == null) "" else months.joinToString(",") { m ->
                "{\"year\":\"${m / 12}\",\"period\":\"M${(m % 12 + 1).toString().padStart(2, '0')}\",\"periodName\":\"${MONTHS[m % 12]}\"," +
                    (if (m == latest) "\"latest\":\"true\"," else "") + "\"value\":\"${"%.3f".format(java.util.Locale.ROOT, market.cpi(m, adjusted))}\",\"footnotes\":[{}]}"
            }
            "{\"seriesID\":\"$id\",\"data\":[$data]}"
        }
        return json("{\"status\":\"REQUEST_SUCCEEDED\",\"responseTime\":1,\"message\":[],\"Results\":{\"series\":[$series]}}")
    }

    /** The messages of one stream name at [now], or null for a name this market does not stream. */
    private fun streamMessage(name: String, now: Long): String? {
        val symbolPart = name.substringBefore('@')
        val kind = name.substringAfter('@', "")
        if (symbolPart == "!forceOrder") return liquidation(now)
        if (symbolPart == "!markPrice") return market.symbols.joinToString(",", "[", "]") { markUpdate(it, now) }
        val s = market.symbol(symbolPart.uppercase(java.util.Locale.ROOT)) ?: return null
        return when {
            kind.startsWith("kline_") -> {
                val ms = intervalMs(kind.removePrefix("kline_")) ?: return null
                val open = market.align(now, ms)
                // The kline's "x" flag is always false here, so no update ever marks a bar as
                // closed. The exchange sets it to true on the last update of a finished bar.
                val b = market.bar(s, open, open + ms)
                "{\"e\":\"kline\",\"E\":$now,\"s\":\"${s.name}\",\"k\":{\"t\":$open,\"T\":${open + ms - 1},\"s\":\"${s.name}\"," +
                    "\"i\":\"${kind.removePrefix("kline_")}\",\"o\":\"${num(b.o)}\",\"c\":\"${num(b.c)}\",\"h\":\"${num(b.h)}\",\"l\":\"${num(b.l)}\"," +
                    "\"v\":\"${num(b.volume)}\",\"n\":${b.trades},\"x\":false,\"q\":\"${num(b.quoteVolume)}\",\"V\":\"${num(b.takerBuy)}\"," +
                    "\"Q\":\"${num(b.takerBuy * b.quoteVolume / b.volume)}\"}}"
            }
            kind == "aggTrade" -> {
                // Mostly small trades, about 3 % whales; buyers lead when the last minute rose.
                val u = market.unit(s.id, 7000, now)
                val usd = s.dailyQuote * 1e-6 * exp(6 * u * u * u * u * u * u)
                val price = market.price(s, now)
                val buy = market.unit(s.id, 7001, now) < 0.5 + 0.4 * kotlin.math.tanh(market.change(s, now, MINUTE) * 500)
                "{\"e\":\"aggTrade\",\"E\":$now,\"s\":\"${s.name}\",\"a\":${now / 10},\"p\":\"${num(price)}\",\"q\":\"${num(usd / price)}\"," +
                    "\"f\":${now / 10},\"l\":${now / 10},\"T\":$now,\"m\":${!buy},\"M\":true}"
            }
            kind.startsWith("depth5") -> book(s, 5)
            kind.startsWith("forceOrder") -> liquidation(now, s)
            kind.startsWith("markPrice") -> markUpdate(s, now)
            else -> null
        }
    }

    private fun markUpdate(s: SyntheticMarket.Sym, now: Long): String {
        val price = market.price(s, now)
        return "{\"e\":\"markPriceUpdate\",\"E\":$now,\"s\":\"${s.name}\",\"p\":\"${num(price)}\",\"i\":\"${num(price * 0.9998)}\"," +
            "\"P\":\"${num(price)}\",\"r\":\"${num(market.fundingRate(s, now))}\",\"T\":${market.nextFunding(now)}}"
    }

    /** A forced order on [only] or on a symbol picked by the time; longs (SELL) are mostly hit when the price falls. */
    private fun liquidation(now: Long, only: SyntheticMarket.Sym? = null): String {
        // Every liquidation stream sends one forced order each second, whether or not the price
        // moved. The exchange sends a forceOrder message only when a liquidation happens.
        val s = only ?: market.symbols[(market.unit(8000, now) * market.symbols.size).toInt()]
        val u = market.unit(s.id, 8001, now)
        val usd = 5000 * exp(5 * u * u * u)
        val falling = market.change(s, now, 5 * MINUTE) < 0
        val sell = (market.unit(s.id, 8002, now) < 0.8) == falling
        val price = market.price(s, now)
        val qty = num(usd / price)
        return "{\"e\":\"forceOrder\",\"E\":$now,\"o\":{\"s\":\"${s.name}\",\"S\":\"${if (sell) "SELL" else "BUY"}\",\"o\":\"LIMIT\",\"f\":\"IOC\"," +
            "\"q\":\"$qty\",\"p\":\"${num(price)}\",\"ap\":\"${num(price)}\",\"X\":\"FILLED\",\"l\":\"$qty\",\"z\":\"$qty\",\"T\":$now}}"
    }

    /** An unconfirmed transaction: one to three outputs, about 5 % of them moving 100 BTC or more. */
    private fun transaction(now: Long): String {
        val u = market.unit(9000, now)
        val total = 0.01 * exp(11.3 * u * u * u * u)
        val outputs = 1 + (market.unit(9001, now) * 3).toInt()
        val out = (0 until outputs).joinToString(",", "[", "]") { "{\"value\":${(total / outputs * 1e8).toLong()},\"type\":0}" }
        return "{\"op\":\"utx\",\"x\":{\"hash\":\"${java.lang.Long.toHexString(market.unit(9002, now).toRawBits())}${now.toString(16)}\"," +
            "\"time\":${now / 1000},\"out\":$out}}"
    }

    /**
     * One WebSocket: market streams (named in the /ws/ path or the streams parameter; combined
     * streams wrap each message with its stream name) are sent on a timer; any other path is the
     * on-chain feed, which starts after its subscribe frame.
     */
    private class StreamListener(private val path: String, private val combined: String?) : WebSocketListener() {
        private var task: ScheduledFuture<*>? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val names = when {
                combined != null -> combined.split('/')
                path.startsWith("/ws/") -> path.removePrefix("/ws/").split('/')
                else -> return
            }.filter { it.isNotEmpty() }
            // Trades every half second, the rest every second.
            task = timer.scheduleAtFixedRate({
                val now = market.now()
                for (name in names) {
                    // Every stream but aggTrade is sent once a second, whatever speed suffix its
                    // name carries. The exchange pushes markPrice every three seconds unless @1s
                    // is named.
                    if (!name.endsWith("@aggTrade") && (now / 500) % 2 != 0L) continue
                    val message = streamMessage(name, now) ?: continue
                    webSocket.send(if (combined != null) "{\"stream\":\"$name\",\"data\":$message}" else message)
                }
            }, 200, 500, TimeUnit.MILLISECONDS)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (task == null && !path.startsWith("/ws/") && combined == null && text.contains("unconfirmed_sub")) {
                task = timer.scheduleAtFixedRate({ webSocket.send(transaction(market.now())) }, 100, 100, TimeUnit.MILLISECONDS)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            task?.cancel(false)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            task?.cancel(false)
        }
    }
}
