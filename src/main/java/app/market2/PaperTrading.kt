/*
 * Paper trading works on immutable PaperAccount values, and each operation returns a new copy of
 * the account. openPosition validates an order and adds the position to the account. partialClose
 * settles a position into history, and checkExits and applyCandles both route their stop-loss and
 * take-profit exits through it. A 0.1% fee is charged on the opening stake and again on the exit
 * notional. computeStats and riskSize only read an account, and toJson and positionFromJson turn
 * positions into short-keyed JSON and back.
 */
package app.market2

import app.quant.Candle
import java.util.Locale
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client-side paper portfolio: pure trading logic and JSON persistence.
 */

const val PAPER_FEE = 0.001   // 0.1% per fill

/** Selectable starting balances. */
val START_BALANCE_OPTIONS = listOf(1000.0, 10000.0, 100000.0)

/**
 * Returns Err with a user-facing message on any rejected input, or Ok carrying the updated account
 * and the new position.
 */
fun openPosition(
    a: PaperAccount,
    symbol: String,
    side: Int,
    usd: Double,
    price: Double,
    stopLoss: Double?,
    takeProfit: Double?,
    openedAt: Long,
    source: String
): TradeResult {
    if (side != 1 && side != -1) return TradeResult.Err("Invalid side")
    if (!price.isFinite() || price <= 0) return TradeResult.Err("No live price yet")
    if (!usd.isFinite() || usd <= 0) return TradeResult.Err("Enter an amount above 0")
    val fee = usd * PAPER_FEE
    // The fee is charged on top of the stake, so a 1000 USD stake needs 1001 cash; the 1e-9 slack
    // absorbs floating-point rounding.
    if (usd + fee > a.cash + 1e-9) return TradeResult.Err("Not enough paper balance (available ${"%.2f".format(Locale.US, a.cash)})")
    // A long needs its stop below entry and a short needs it above; for example, a long at 100
    // rejects any stop of 100 or more.
    if (stopLoss != null && (stopLoss <= 0 || (side == 1 && stopLoss >= price) || (side == -1 && stopLoss <= price)))
        return TradeResult.Err("Stop loss must be ${if (side == 1) "below" else "above"} the entry price")
    if (takeProfit != null && (takeProfit <= 0 || (side == 1 && takeProfit <= price) || (side == -1 && takeProfit >= price)))
        return TradeResult.Err("Take profit must be ${if (side == 1) "above" else "below"} the entry price")
    // Quantity is stake over price, so 1000 USD at 50 gives 20 units; the position takes the
    // current nextId, which the returned account increments.
    val p = PaperPosition(a.nextId, symbol, side, usd, usd / price, price, stopLoss, takeProfit, openedAt, source, fee)
    return TradeResult.Ok(
        a.copy(cash = a.cash - usd - fee, open = a.open + p, nextId = a.nextId + 1),
        p
    )
}

/**
 * Removes the whole position at price. Cash gets back the stake plus PnL minus the exit fee, and
 * the trade's PnL also subtracts the opening fee. For example, a long of 20 units from 50 closed
 * at 55 credits 1098.9 and records 97.9. An unknown id returns the account unchanged.
 */
fun partialClose(a: PaperAccount, id: Long, price: Double, at: Long, reason: String): PaperAccount {
    val pos = a.open.find { it.id == id } ?: return a
    // Negating price > 0 also rejects NaN.
    if (!(price > 0)) return a
    val fee = pos.qty * price * PAPER_FEE
    val trade = PaperTrade(pos, price, at, reason, pos.pnlAt(price) - pos.feeOpen - fee)
    // History keeps only the latest 500 trades.
    return a.copy(
        cash = a.cash + pos.usd + pos.pnlAt(price) - fee,
        open = a.open.filter { it.id != id },
        history = (a.history + trade).takeLast(500)
    )
}

/**
 * Fills at the stop or target level itself, not at the observed price, and a stop hit wins over a
 * take-profit hit; symbols missing from prices are skipped.
 */
fun checkExits(a: PaperAccount, prices: Map<String, Double>, at: Long): PaperAccount {
    var acc = a
    // The loop walks the original list while closes accumulate in acc, so removals don't disturb
    // iteration.
    for (pos in a.open) {
        val price = prices[pos.symbol] ?: continue
        val sl = pos.sl
        val tp = pos.tp
        val slHit = sl != null && if (pos.side == 1) price <= sl else price >= sl
        val tpHit = tp != null && if (pos.side == 1) price >= tp else price <= tp
        if (slHit) acc = partialClose(acc, pos.id, sl!!, at, "SL")
        else if (tpHit) acc = partialClose(acc, pos.id, tp!!, at, "TP")
    }
    return acc
}

/**
 * Replays [candles] for [symbol] against each open position of that symbol. The first candle at or after
 * the position's open time whose high/low range reaches the stop or the take-profit closes the position
 * at that stop or take-profit price, stamped at the candle time plus [lag].
 */
fun applyCandles(
    a: PaperAccount,
    symbol: String,
    candles: List<Candle>,
    lag: Long
): PaperAccount {
    var acc = a
    for (pos in a.open.filter { it.symbol == symbol }) {
        for (candle in candles) {
            val time = candle.timestamp
            val high = candle.high
            val low = candle.low
            val sl = pos.sl
            val tp = pos.tp
            val side = pos.side
            // Candles before the position opened cannot trigger its exit.
            if (time < pos.openedAt) continue
            val at = time + lag
            val slHit = sl != null && if (side == 1) low <= sl else high >= sl
            val tpHit = tp != null && if (side == 1) high >= tp else low <= tp
            if (!slHit && !tpHit) continue
            // If one candle crossed both levels, the stop is assumed to have filled.
            acc = when {
                slHit -> partialClose(acc, pos.id, sl!!, at, "SL")
                else -> partialClose(acc, pos.id, tp!!, at, "TP")
            }
            // Stops scanning once this position closes, so a later candle can't settle it again.
            break
        }
    }
    return acc
}

fun PaperPosition.toJson(): JSONObject = JSONObject()
    .put("id", id)
    .put("s", symbol)
    .put("side", side)
    .put("usd", usd)
    .put("qty", qty)
    .put("e", entry)
    .put("sl", sl ?: JSONObject.NULL)
    .put("tp", tp ?: JSONObject.NULL)
    .put("at", openedAt)
    .put("src", source)
    .put("fee", feeOpen)

/**
 * A missing or null sl or tp becomes null; src and fee default to manual and 0.0.
 */
fun positionFromJson(o: JSONObject) = PaperPosition(
    id = o.getLong("id"),
    symbol = o.getString("s"),
    side = o.getInt("side"),
    usd = o.getDouble("usd"),
    qty = o.getDouble("qty"),
    entry = o.getDouble("e"),
    sl = if (o.has("sl") && !o.isNull("sl")) o.getDouble("sl") else null,
    tp = if (o.has("tp") && !o.isNull("tp")) o.getDouble("tp") else null,
    openedAt = o.getLong("at"),
    source = o.optString("src", "manual"),
    feeOpen = o.optDouble("fee", 0.0)
)

/**
 * Equity is cash plus open stakes plus unrealized PnL, and a symbol without a price adds zero PnL.
 * Trades with zero PnL count as losses.
 */
fun computeStats(a: PaperAccount, prices: Map<String, Double>): PaperStats {
    val margin = a.open.sumOf { it.usd }
    val openPnl = a.open.sumOf { p -> prices[p.symbol]?.let { p.pnlAt(it) } ?: 0.0 }
    val wins = a.history.count { it.pnl > 0 }
    val grossWin = a.history.filter { it.pnl > 0 }.sumOf { it.pnl }
    val grossLoss = a.history.filter { it.pnl <= 0 }.sumOf { -it.pnl }
    val equity = a.cash + margin + openPnl
    val initialBalance = a.start
    // Profit factor is infinite with only gains and null when both totals are zero; win rate, best
    // and worst are null with empty history.
    return PaperStats(
        equity = equity, openPnl = openPnl, realized = a.history.sumOf { it.pnl },
        closed = a.history.size, wins = wins, losses = a.history.size - wins,
        winRate = if (a.history.isEmpty()) null else wins * 100.0 / a.history.size,
        profitFactor = if (grossLoss > 0) grossWin / grossLoss else if (grossWin > 0) Double.POSITIVE_INFINITY else null,
        best = a.history.maxOfOrNull { it.pnl },
        worst = a.history.minOfOrNull { it.pnl },
        returnPct = (equity / initialBalance - 1) * 100
    )
}

/**
 * Sizes the stake so that hitting the stop costs riskPercent of equity, capped by what cash can
 * cover with the fee. For example, equity 10000, risk 1, entry 100 and stop 95 give a distance of
 * 0.05 and a stake of 2000.
 */
fun riskSize(equity: Double, cash: Double, riskPercent: Double, entry: Double, stop: Double): Double {
    val distance = abs(entry - stop) / entry
    if (distance <= 0) return 0.0
    return minOf(equity * riskPercent / 100 / distance, cash / (1 + PAPER_FEE)).coerceAtLeast(0.0)
}

/**
 * Closed trades embed their position in the same per-position JSON format.
 */
fun PaperAccount.toJson(): String {
    val openArr = JSONArray()
    open.forEach { openArr.put(it.toJson()) }
    val histArr = JSONArray()
    history.forEach { t ->
        histArr.put(
            JSONObject()
                .put("p", t.pos.toJson())
                .put("x", t.exit)
                .put("at", t.closedAt)
                .put("why", t.reason)
                .put("pnl", t.pnl)
        )
    }
    return JSONObject()
        .put("start", start)
        .put("cash", cash)
        .put("next", nextId)
        .put("open", openArr)
        .put("hist", histArr)
        .toString()
}
