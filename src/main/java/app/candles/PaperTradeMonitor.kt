/*
 * Every two seconds, logs the closes reported by the paper trader, then settles OPEN signals
 * against the latest prices in entryPrices and stamps each settled one with its exit price and
 * time. The signal list is published and saved only when a signal was settled, while the scan
 * state is refreshed on every tick.
 */
package app.candles

import java.util.HashMap
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.market2.LogLevel
import app.quant.NumberFormats

internal class PaperTradeMonitor(private val trader: MarketScanner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(2_000)
            val signals = trader.signalsFlow
            val log = trader.log
            val entryPrices = trader.entryPrices
            val paperTrader = trader.paperTrader
            val ERR = LogLevel.ERR
            val SIG = LogLevel.SIG
            if (paperTrader != null) {
                // The prices map is copied first, so the call works on a fixed snapshot.
                paperTrader.settlePrices(HashMap(entryPrices)).forEach { t ->
                    val sev = if (t.pnl > 0) SIG else ERR
                    // A loss prints a minus sign before the absolute P&L, so a pnl of -3.5 shows
                    // as −$3.50.
                    log.append(sev,
                        "Paper ${t.reason}: ${t.pos.symbol} ${if (t.pos.side > 0) "LONG" else "SHORT"} closed at ${NumberFormats.formatSmart(t.exit)}, P&L ${if (t.pnl >= 0.0) "+" else "\u2212"}\$${NumberFormats.formatFixed(2, abs(t.pnl))}"
                    )
                }
            }

            val now = trader.clock()
            var resolved = false
            val updated = signals.value.map { t ->
                if (t.status != "OPEN") return@map t
                val price = entryPrices[t.symbol] ?: return@map t
                val isLong = t.direction == "UP"
                // Take-profit is tested before stop-loss, and expiry applies only when neither
                // level is hit. At expiry a long wins only if the price is above entry, so a price
                // equal to entry counts as EXP LOSS.
                val newStatus = when {
                    isLong && price >= t.takeProfit -> "WIN"
                    !isLong && price <= t.takeProfit -> "WIN"
                    isLong && price <= t.stopLoss -> "LOSS"
                    !isLong && price >= t.stopLoss -> "LOSS"
                    now > t.expiry -> {
                        val atExpiry = if (isLong) price > t.entry else price < t.entry
                        if (atExpiry) "EXP WIN" else "EXP LOSS"
                    }
                    else -> null
                }
                if (newStatus != null) {
                    resolved = true
                    val sev = if (newStatus.contains("WIN")) SIG else ERR
                    val dirLabel = when (t.direction) { "UP" -> "BULLISH"; "DOWN" -> "BEARISH"; else -> "NEUTRAL" }
                    // The sign is flipped for shorts so that a gain reads as positive: a short
                    // from 100 at a price of 95 gives -1 × -5 = +5.00.
                    val pctChange = NumberFormats.formatSignedPercent(2, (if (isLong) 1.0 else -1.0) * ((price / t.entry - 1) * 100))
                    log.append(sev,
                        "Result: ${t.symbol} $dirLabel → $newStatus at ${NumberFormats.formatSmart(price)} (${pctChange})"
                    )
                    t.copy(status = newStatus, exitPrice = price, exitTime = now)
                } else t
            }
            // Publishing and saving only on a change avoids a write on every tick.
            if (resolved) {
                signals.value = updated
                trader.store.saveHistory(updated)
            }
            trader.updateScanState()
        }
    }
}
