/*
 * Runs the fetch jobs against a MarketServer started once for the class: paged klines, tickers,
 * order book, funding, open interest, long/short and taker ratios, fear-greed, CPI, and error
 * replies. Each test wraps its suspend calls in runBlocking. The assertions check shape and
 * consistency rather than fixed values, apart from the counts and the messages.
 */
package app.market

import api.ApiException
import app.market2.MarketApi
import app.market2.MarketData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.MarketServer
import java.time.LocalDate

/** The fetch jobs through MarketDataSource and MarketApi against the stand-in market server. */
// OkHttp here initializes conscrypt, which only works inside the Robolectric sandbox
@RunWith(RobolectricTestRunner::class)
class MarketDataSourceTest {

    private val api = MarketApi()
    private val source = MarketDataSource(api, 0)

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Declared @BeforeClass in the companion with @JvmStatic, so the server starts once
            // before any test in the class.
            MarketServer.start()
        }
    }

    @Test
    fun pagedKlinesOverMoreThanOnePageEndAtTheLimitInTimeOrder() = runBlocking {
        val now = System.currentTimeMillis()
        // 2500 candles is more than one page, so the pages must be joined without gaps or overlap.
        val candles = source.fetchKlinesPaged("BTCUSDT", "1h", 2500, now)
        assertEquals(2500, candles.size)
        assertTrue(candles.zipWithNext().all { (a, b) -> b.timestamp - a.timestamp == 3600000L })
        // The last candle opens at the hour containing now; for example, a now of 10:37 gives
        // 10:00.
        assertEquals(now / 3600000L * 3600000L, candles.last().timestamp)
        // Every candle's high and low must bound its open and close, and its taker-buy volume must
        // stay below its volume.
        assertTrue(candles.all { it.high >= maxOf(it.open, it.close) && it.low <= minOf(it.open, it.close) && it.takerBuyVolume < it.volume })
    }

    @Test
    fun tickersDepthFundingOpenInterestAndRatiosParse() = runBlocking {
        val all = source.fetchAllTickers()
        assertEquals(30, all.size)
        val btc = all.first { it.symbol == "BTCUSDT" }
        assertTrue(btc.quoteVolume > btc.volume && btc.high >= btc.lastPrice && btc.low <= btc.lastPrice)
        // fetchTickers returns only the requested symbols, in the requested order.
        assertEquals(listOf("ETHUSDT", "SOLUSDT"), source.fetchTickers(listOf("ETHUSDT", "SOLUSDT")).map { it.symbol })

        val (bids, asks) = source.fetchOrderBook("ETHUSDT")
        assertEquals(100, bids.size)
        assertEquals(100, asks.size)
        // Bid prices must strictly fall, and the best bid must sit below the best ask.
        assertTrue(bids.zipWithNext().all { (a, b) -> a.first > b.first } && bids[0].first < asks[0].first)

        val funding = source.fetchFundingRates()
        assertEquals(30, funding.size)
        assertTrue(funding.getValue("BTCUSDT").nextFundingTime > System.currentTimeMillis())

        // fetchOpenInterest returns a nullable pair; the test needs a change above -1 and a
        // positive value.
        val (change, value) = source.fetchOpenInterest("BTCUSDT", "1h")!!
        assertTrue(change > -1 && value > 0)
        assertTrue(source.fetchLongShortRatio("BTCUSDT", "1h")!! > 0)
        assertTrue(source.fetchTakerRatio("BTCUSDT", "15m")!! > 0)
    }

    @Test
    fun fearGreedAndCpiParse() = runBlocking {
        val fg = source.fetchFearGreed()
        assertTrue(fg.label in setOf("Extreme Fear", "Fear", "Neutral", "Greed", "Extreme Greed"))
        assertTrue(fg.value in 0.0..100.0 && fg.avg7 in 0.0..100.0)

        val today = LocalDate.now()
        // The raw reply is parsed here: the latest point must equal the last history entry, and
        // prevYoy the one before it.
        val cpi = MarketData.parseCpi(source.fetchCpi(today))
        assertNotNull(cpi)
        cpi!!
        assertTrue(cpi.history.size >= 12)
        assertEquals(cpi.history.last().date, cpi.date)
        assertEquals(cpi.history.last().yoy, cpi.yoy, 1e-12)
        assertEquals(cpi.history[cpi.history.size - 2].yoy, cpi.prevYoy!!, 1e-12)
        // The zero-padded "yyyy-MM" strings compare in month order, so the latest CPI must be for
        // an earlier month than today's.
        assertTrue(cpi.index > 0 && cpi.mom != null && cpi.date < "%04d-%02d".format(today.year, today.monthValue))
    }

    @Test
    fun errorRepliesBecomeApiExceptionsWithTheServersMessage() = runBlocking {
        try {
            // An unknown symbol must surface as a 400 carrying the server's own message.
            source.fetchKlines("NOPEUSDT", "1h", 10)
            fail()
        } catch (e: ApiException) {
            assertEquals(400, e.code)
            assertEquals("Invalid symbol.", e.message)
        }
        try {
            api.getSpot("/api/v3/nothing")
            fail()
        } catch (e: ApiException) {
            assertEquals(404, e.code)
            // The 404 message must be exactly 140 characters long and must begin with the
            // requested path.
            assertEquals(140, e.message!!.length)
            assertTrue(e.message!!.startsWith("Not found: /api/v3/nothing"))
        }
    }
}
