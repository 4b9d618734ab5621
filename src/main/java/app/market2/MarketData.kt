/*
 * Parsers for the market replies: REST kline rows into candles, 24-hour tickers, one side of an
 * order book, and the CPI series reply into the latest Cpi reading with its yoy history.
 */
package app.market2

import app.quant.Candle
import org.json.JSONArray
import org.json.JSONObject

object MarketData {

    /** Rows `[openTime, o, h, l, c, v, closeTime, quoteVolume, trades, takerBuyBase, ...]`. */
    @JvmStatic
    fun parseKlines(body: String): List<Candle> {
        val rows = JSONArray(body)
        return (0 until rows.length()).map { i ->
            val row = rows.getJSONArray(i)
            Candle(
                row.getLong(0),
                row.getString(1).toDouble(),
                row.getString(2).toDouble(),
                row.getString(3).toDouble(),
                row.getString(4).toDouble(),
                row.getString(5).toDouble(),
                row.getString(7).toDouble(),
                row.getString(9).toDouble(),
            )
        }
    }

    @JvmStatic
    fun parseTickers(body: String): List<Ticker> {
        val items = JSONArray(body)
        return (0 until items.length()).map { i ->
            val item = items.getJSONObject(i)
            Ticker(
                item.getString("symbol"),
                item.getString("lastPrice").toDouble(),
                item.getString("priceChangePercent").toDouble(),
                item.getString("highPrice").toDouble(),
                item.getString("lowPrice").toDouble(),
                item.getString("volume").toDouble(),
                item.getString("quoteVolume").toDouble(),
            )
        }
    }

    /** The `[price, qty]` rows of [side] ("bids" or "asks"), in the book's order. */
    @JvmStatic
    fun parseLevels(side: String, book: JSONObject): List<Pair<Double, Double>> {
        val levels = book.getJSONArray(side)
        return (0 until levels.length()).map { i ->
            val level = levels.getJSONArray(i)
            Pair(level.getString(0).toDouble(), level.getString(1).toDouble())
        }
    }

    /**
     * The newest month of the unadjusted series (CUUR0000SA0) with its year-over-year change in
     * percent, the previous month's, the month-over-month change of the adjusted series
     * (CUSR0000SA0) and every computable yoy point oldest first; null when no month has a yoy.
     */
    @JvmStatic
    fun parseCpi(body: String): Cpi? {
        val series = JSONObject(body).getJSONObject("Results").getJSONArray("series")
        val bySeries = HashMap<String, Map<String, Double>>()
        for (i in 0 until series.length()) {
            val item = series.getJSONObject(i)
            val data = item.getJSONArray("data")
            val months = HashMap<String, Double>()
            for (j in 0 until data.length()) {
                val point = data.getJSONObject(j)
                val period = point.getString("period")
                // M13 is the annual average, not a month.
                if (!period.startsWith("M") || period == "M13") continue
                months[point.getString("year") + "-" + period.substring(1)] = point.getString("value").toDouble()
            }
            bySeries[item.getString("seriesID")] = months
        }
        val index = bySeries["CUUR0000SA0"] ?: return null
        val adjusted = bySeries["CUSR0000SA0"] ?: emptyMap()
        fun shift(date: String, months: Int): String {
            val total = date.substring(0, 4).toInt() * 12 + date.substring(5).toInt() - 1 + months
            return "${total / 12}-" + (total % 12 + 1).toString().padStart(2, '0')
        }
        fun yoy(date: String): Double? = index[shift(date, -12)]?.let { (index.getValue(date) / it - 1) * 100 }
        val history = index.keys.sorted().mapNotNull { date -> yoy(date)?.let { CpiPoint(date, it) } }
        val last = history.lastOrNull() ?: return null
        val previous = shift(last.date, -1)
        val mom = adjusted[last.date]?.let { now -> adjusted[previous]?.let { (now / it - 1) * 100 } }
        val prevYoy = if (index.containsKey(previous)) yoy(previous) else null
        return Cpi(last.date, index.getValue(last.date), last.yoy, mom, prevYoy, history)
    }
}
