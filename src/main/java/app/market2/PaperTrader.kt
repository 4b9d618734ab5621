/*
 * The app's paper trader: holds the PaperAccount in a flow, runs the functions of PaperTrading.kt
 * on it and saves it under "paper" after every change. account is the account flow and
 * replaceAccount replaces it; open opens, close closes, settleCandles settles against candles and
 * settlePrices against live prices, returning the trades that closed.
 */
package app.market2

import app.market.MarketDataSource
import app.quant.Candle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

class PaperTrader(private val prefs: MarketDataSource, private val clock: () -> Long) {
    private val state = MutableStateFlow(load(prefs.getString(KEY)))

    val account: StateFlow<PaperAccount> get() = state

    /** Replaces the account, e.g. a reset to a fresh start balance. */
    @Synchronized
    fun replaceAccount(replacement: PaperAccount) = publish(replacement)

    @Synchronized
    fun open(symbol: String, side: Int, usd: Double, price: Double, sl: Double?, tp: Double?, source: String): TradeResult {
        val result = openPosition(state.value, symbol, side, usd, price, sl, tp, clock(), source)
        if (result is TradeResult.Ok) publish(result.account)
        return result
    }

    @Synchronized
    fun close(price: Double, id: Long) = publish(partialClose(state.value, id, price, clock(), "manual"))

    @Synchronized
    fun settleCandles(symbol: String, candles: List<Candle>, lag: Long) = publish(applyCandles(state.value, symbol, candles, lag))

    @Synchronized
    fun settlePrices(prices: Map<String, Double>): List<PaperTrade> {
        val old = state.value
        val updated = checkExits(old, prices, clock())
        publish(updated)
        // History keeps only the latest 500 trades, so the new closes are found by content
        return updated.history - old.history.toSet()
    }

    private fun publish(updated: PaperAccount) {
        if (updated == state.value) return
        state.value = updated
        prefs.putString(KEY, updated.toJson())
    }

    private companion object {
        const val KEY = "paper"

        /** Reads what PaperAccount.toJson wrote; nothing saved or bad text gives a fresh account. */
        fun load(text: String?): PaperAccount {
            val o = try { JSONObject(text ?: return PaperAccount()) } catch (e: Exception) { return PaperAccount() }
            val open = o.getJSONArray("open")
            val hist = o.getJSONArray("hist")
            return PaperAccount(
                o.getDouble("start"), o.getDouble("cash"),
                (0 until open.length()).map { positionFromJson(open.getJSONObject(it)) },
                (0 until hist.length()).map { i ->
                    val t = hist.getJSONObject(i)
                    PaperTrade(positionFromJson(t.getJSONObject("p")), t.getDouble("x"), t.getLong("at"), t.getString("why"), t.getDouble("pnl"))
                },
                o.getLong("next"),
            )
        }
    }
}
