/*
 * Tests the paper-trading functions on PaperAccount directly: openPosition's rejection messages,
 * the fee charged on each side of a close, exits by a price map and by candles, and a JSON round
 * trip of a position. Each exit check starts from the same opened.account, so the results do not
 * depend on one another.
 */
package app.market2

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaperTradingTest {

    /**
     * Fixes the symbol to ETHUSDT, the time to 1 and the source to "manual".
     */
    private fun open(a: PaperAccount, side: Int, usd: Double, price: Double, sl: Double? = null, tp: Double? = null) =
        openPosition(a, "ETHUSDT", side, usd, price, sl, tp, 1L, "manual")

    @Test
    fun openRejectsBadOrdersWithTheirMessages() {
        val a = PaperAccount(start = 1000.0, cash = 1000.0)
        assertEquals("No live price yet", (open(a, 1, 100.0, 0.0) as TradeResult.Err).message)
        assertEquals("Enter an amount above 0", (open(a, 1, 0.0, 50.0) as TradeResult.Err).message)
        // Opening 1000 needs 1001 with the fee, so spending the whole 1000 balance is refused.
        assertEquals("Not enough paper balance (available 1000.00)", (open(a, 1, 1000.0, 50.0) as TradeResult.Err).message)
        assertEquals("Stop loss must be below the entry price", (open(a, 1, 100.0, 50.0, sl = 55.0) as TradeResult.Err).message)
        assertEquals("Take profit must be below the entry price", (open(a, -1, 100.0, 50.0, tp = 55.0) as TradeResult.Err).message)
    }

    @Test
    fun closeChargesBothFeesAndExitsFollowPricesAndCandles() {
        val opened = open(PaperAccount(), 1, 1000.0, 50.0, sl = 45.0, tp = 60.0) as TradeResult.Ok
        // The default account holds 10000; opening 1000 at a 0.1% fee takes 1001.
        assertEquals(10000.0 - 1001.0, opened.account.cash, 1e-9)
        val closed = partialClose(opened.account, opened.position.id, 55.0, 2L, "manual")
        // 20 units (1000/50) rise by 5 for +100, less 1.0 fee on entry and 1.1 on exit (0.1% of
        // 1100) gives 97.9; cash gets back 1100 - 1.1 = 1098.9.
        assertEquals(97.9, closed.history.single().pnl, 1e-9)
        assertEquals(8999.0 + 1098.9, closed.cash, 1e-9)

        val stopped = checkExits(opened.account, mapOf("ETHUSDT" to 44.0), 3L)
        assertTrue(stopped.open.isEmpty())
        assertTrue(stopped.history.single().pnl < 0)
        // The candle's high of 61 crosses the 60 take profit.
        val target = applyCandles(opened.account, "ETHUSDT", listOf(app.quant.Candle(4L, 50.0, 61.0, 49.0, 58.0, 1.0, 1.0, 1.0)), 60_000L)
        assertTrue(target.history.single().pnl > 0)
    }

    @Test
    fun accountSurvivesJsonRoundTrip() {
        val opened = open(PaperAccount(), -1, 500.0, 20.0, sl = 22.0, tp = null) as TradeResult.Ok
        val back = positionFromJson(opened.position.toJson())
        assertEquals(opened.position, back)
        assertTrue(JSONObject(opened.account.toJson()).length() > 0)
    }
}
