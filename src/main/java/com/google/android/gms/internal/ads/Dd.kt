/*
 * The app's paper trader (the name is an R8 clash with an ads class): holds the PaperAccount in a
 * flow, runs the functions of app/market2/PaperTrading.kt on it and saves it under "paper" after
 * every change. p is the account flow and p(account) replaces the account; n opens, f closes,
 * k settles against candles and l against live prices, returning the trades that closed.
 */
package com.google.android.gms.internal.ads

import app.market.MarketDataSource
import app.market2.PaperAccount
import app.market2.PaperTrade
import app.market2.TradeResult
import app.market2.applyCandles
import app.market2.checkExits
import app.market2.openPosition
import app.market2.partialClose
import app.market2.positionFromJson
import app.market2.toJson
import app.quant.Candle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

class Dd(private val prefs: MarketDataSource, private val clock: () -> Long) {
    private val account = MutableStateFlow(load(prefs.getString(KEY)))

    val p: StateFlow<PaperAccount> get() = account

    /** Replaces the account, e.g. a reset to a fresh start balance. */
    @Synchronized
    fun p(replacement: PaperAccount) = publish(replacement)

    @Synchronized
    fun n(symbol: String, side: Int, usd: Double, price: Double, sl: Double?, tp: Double?, source: String): TradeResult {
        val result = openPosition(account.value, symbol, side, usd, price, sl, tp, clock(), source)
        if (result is TradeResult.Ok) publish(result.account)
        return result
    }

    @Synchronized
    fun f(price: Double, id: Long) = publish(partialClose(account.value, id, price, clock(), "manual"))

    @Synchronized
    fun k(symbol: String, candles: List<Candle>, lag: Long) = publish(applyCandles(account.value, symbol, candles, lag))

    @Synchronized
    fun l(prices: Map<String, Double>): List<PaperTrade> {
        val old = account.value
        val updated = checkExits(old, prices, clock())
        publish(updated)
        // History keeps only the latest 500 trades, so the new closes are found by content
        return updated.history - old.history.toSet()
    }

    private fun publish(updated: PaperAccount) {
        if (updated == account.value) return
        account.value = updated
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
