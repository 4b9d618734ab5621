/*
 * Acts as a string callback for stream events and logs a fixed status line picked by kind each
 * time it fires; the coin count is read from the owner at call time.
 */
package app.candles

import app.market2.LogLevel

class StreamStatusLogger(
    private val owner: MarketScanner,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(msg: String) {
            // Kinds 0, 2, 3 and 4 log "live" messages and ignore msg. Kind 1 and every other kind
            // log a closure that includes msg, rate-limited under its own key with a 20 000 ms
            // window.
            when (kind) {
                0 -> owner.log.append(LogLevel.INFO, "Order-flow meter live (OFI) on ${owner.lastStreamSymbols.size} coins")
                1 -> owner.log.appendThrottled(LogLevel.ERR, "book-closed", "Order-book stream closed ($msg), reconnecting…", 20_000L)
                2 -> owner.log.append(LogLevel.LIQ, "Liquidation tracker live: watching every Binance futures liquidation")
                3 -> owner.log.append(LogLevel.WHALE, "Bitcoin blockchain live: watching wallet transfers of 100+ BTC")
                4 -> owner.log.append(LogLevel.WHALE, "Whale tracker live: watching every large spot trade on ${owner.lastStreamSymbols.size} coins")
                else -> owner.log.appendThrottled(LogLevel.ERR, "whale-closed", "Whale stream closed ($msg), reconnecting…", 20_000L)
            }
        }
}
