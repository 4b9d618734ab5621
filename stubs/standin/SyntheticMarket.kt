/*
 * Stand-in for the exchange's and the macro hosts' data (part of the stand-in market server,
 * MarketServer.kt): one seeded synthetic market from which every answer is computed. Each symbol's
 * price is a random walk in time (value noise summed over time scales from a minute to about two
 * years), volume follows an hourly rate that rises with the move, and candles, tickers, books,
 * funding, open interest, ratios, trades, liquidations, the fear-and-greed history and the CPI
 * series are all read off the same walk, so they agree with each other.
 */
package standin

import java.math.BigDecimal
import java.math.MathContext
import java.util.Locale
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlin.math.tanh

class SyntheticMarket(private val seed: Long) {

    class Sym(val name: String, val id: Long, val base: Double, val dailyQuote: Double, val listedAt: Long)

    /** One bar: open time, the five prices and volumes over [open, end). */
    class Bar(
        val open: Long, val end: Long, val o: Double, val h: Double, val l: Double, val c: Double,
        val volume: Double, val quoteVolume: Double, val takerBuy: Double, val trades: Long,
    )

    val symbols: List<Sym> = listOf(
        "BTCUSDT" to 60000.0, "ETHUSDT" to 3000.0, "SOLUSDT" to 150.0, "BNBUSDT" to 550.0, "XRPUSDT" to 0.55,
        "DOGEUSDT" to 0.12, "ADAUSDT" to 0.45, "AVAXUSDT" to 30.0, "LINKUSDT" to 14.0, "DOTUSDT" to 6.5,
        "TRXUSDT" to 0.12, "LTCUSDT" to 80.0, "BCHUSDT" to 400.0, "NEARUSDT" to 5.0, "UNIUSDT" to 8.0,
        "ATOMUSDT" to 8.0, "APTUSDT" to 8.0, "ARBUSDT" to 1.0, "OPUSDT" to 2.0, "FILUSDT" to 5.0,
        "INJUSDT" to 25.0, "SUIUSDT" to 1.2, "PEPEUSDT" to 0.00001, "SHIBUSDT" to 0.00002, "WIFUSDT" to 2.5,
        "ETCUSDT" to 25.0, "XLMUSDT" to 0.1, "AAVEUSDT" to 100.0, "RUNEUSDT" to 4.0, "TIAUSDT" to 7.0,
    ).mapIndexed { i, (name, base) ->
        val id = name.hashCode().toLong()
        // Daily quote volume falls with the rank; the first five symbols list in 2017, the rest later.
        val listed = if (i < 5) 1502928000000L else 1546300800000L + (unit(id, 99) * 4 * 365 * DAY).toLong()
        Sym(name, id, base, 2.0e9 / (1 + i * 0.6), listed)
    }

    private val bySymbol = symbols.associateBy { it.name }

    fun symbol(name: String?): Sym? = bySymbol[name]

    fun now(): Long = System.currentTimeMillis()

    private fun mix(vararg xs: Long): Long {
        var h = seed
        for (x in xs) {
            h += x + -0x61c8864680b583ebL
            h = (h xor (h ushr 30)) * -0x40a7b892e31b1a47L
            h = (h xor (h ushr 27)) * -0x6b2fb644ecceee15L
            h = h xor (h ushr 31)
        }
        return h
    }

    /** Uniform in [0, 1), fixed by the seed and the arguments. */
    fun unit(vararg xs: Long): Double = (mix(*xs) ushr 11) * (1.0 / (1L shl 53))

    /** Value noise in [-1, 1] at [x], linear between integer points, on its own [stream]. */
    private fun noise(stream: Long, key: Long, x: Double): Double {
        val i = floor(x).toLong()
        val a = unit(stream, key, i) * 2 - 1
        val b = unit(stream, key, i + 1) * 2 - 1
        return a + (b - a) * (x - i)
    }

    fun price(s: Sym, t: Long): Double {
        val minutes = t / 60000.0
        var log = 0.0
        for (k in 0..20) {
            val span = (1L shl k).toDouble()
            log += 0.0008 * sqrt(span) * noise(s.id, k.toLong(), minutes / span)
        }
        return s.base * exp(log)
    }

    /** Relative price change over the [window] ms before [t]. */
    fun change(s: Sym, t: Long, window: Long): Double = price(s, t) / price(s, t - window) - 1

    /** The bar over [open, end), cut at now for the bar still forming. */
    fun bar(s: Sym, open: Long, end: Long): Bar {
        val stop = min(end, max(open + 1, now()))
        val o = price(s, open)
        val c = price(s, stop)
        var h = max(o, c)
        var l = min(o, c)
        for (q in 1..4) {
            val p = price(s, open + (stop - open) * q / 5)
            h = max(h, p)
            l = min(l, p)
        }
        var rate = 0.0
        for (q in 0..3) rate += 0.4 + 1.2 * (noise(s.id, 1000, (open + (stop - open) * q / 4) / HOUR.toDouble()) + 1) / 2
        val quote = s.dailyQuote / DAY * (stop - open) * rate / 4 * (1 + 20 * abs(c / o - 1))
        val volume = quote / ((o + h + l + c) / 4)
        // Buyers take more of the volume when the bar rises.
        val buyShare = 0.5 + 0.35 * tanh((c / o - 1) * 200) + 0.05 * (unit(s.id, 1001, open) * 2 - 1)
        return Bar(open, end, o, h, l, c, volume, quote, volume * buyShare, max(1L, (quote / 2500).toLong()))
    }

    /** Open time of the bar of length [ms] holding [t]; weeks start on Monday. */
    fun align(t: Long, ms: Long): Long {
        val offset = if (ms % (7 * DAY) == 0L) 4 * DAY else 0L
        return Math.floorDiv(t - offset, ms) * ms + offset
    }

    /** Open interest in base units at [t]: slow swings around a level set by the volume. */
    fun openInterest(s: Sym, t: Long): Double =
        s.dailyQuote * 0.6 / s.base * exp(0.3 * noise(s.id, 2000, t / DAY.toDouble()) + 0.08 * noise(s.id, 2001, t / HOUR.toDouble()))

    /** Share of accounts long at [t]: leans with the last day's move. */
    fun longShare(s: Sym, t: Long): Double =
        (0.5 + 0.25 * tanh(change(s, t, DAY) * 10) + 0.05 * noise(s.id, 3000, t / HOUR.toDouble())).coerceIn(0.1, 0.9)

    /** Funding rate at [t]: the base rate plus a premium that follows the last 8 hours' move. */
    fun fundingRate(s: Sym, t: Long): Double = 0.0001 + 0.002 * tanh(change(s, t, 8 * HOUR) * 10)

    fun nextFunding(t: Long): Long = align(t, 8 * HOUR) + 8 * HOUR

    /** Fear-and-greed value of the day starting at [day]: the leader's 30-day move, 0 to 100. */
    fun fearGreed(day: Long): Int {
        val btc = symbols[0]
        return (50 + 45 * tanh(change(btc, day, 30 * DAY) * 4) + 5 * (unit(4000, day) * 2 - 1)).toInt().coerceIn(0, 100)
    }

    /**
     * CPI index of month [month] (months since year 0); the adjusted series leaves out the
     * seasonal swing. The monthly inflation rate drifts around 0.25 %.
     */
    fun cpi(month: Int, adjusted: Boolean): Double {
        var log = 0.0
        for (m in EPOCH_MONTH until month) log += 0.0025 + 0.002 * noise(5000, 0, m / 12.0)
        val season = if (adjusted) 1.0 else 1 + 0.002 * kotlin.math.sin(2 * Math.PI * ((month % 12) - 2) / 12)
        return 170.0 * exp(log) * season
    }

    companion object {
        const val MINUTE = 60000L
        const val HOUR = 3600000L
        const val DAY = 86400000L
        private const val EPOCH_MONTH = 2000 * 12

        /** Milliseconds of an interval such as 1m, 4h, 1d or 1w; null when it is not one. */
        fun intervalMs(interval: String?): Long? {
            if (interval == null || interval.length < 2) return null
            val n = interval.dropLast(1).toLongOrNull()?.takeIf { it > 0 } ?: return null
            return when (interval.last()) {
                'm' -> n * MINUTE
                'h' -> n * HOUR
                'd' -> n * DAY
                'w' -> n * 7 * DAY
                else -> null
            }
        }

        /** Eight decimals, or ten significant digits for prices too small for that. */
        fun num(x: Double): String =
            if (x == 0.0 || abs(x) >= 0.0001) String.format(Locale.ROOT, "%.8f", x)
            else BigDecimal(x).round(MathContext(10)).toPlainString()
    }
}
