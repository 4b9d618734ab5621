/*
 * Immutable snapshot of a whole scan: coin views, signals, timing, error, macro inputs, stream
 * flags and recent flow totals.
 */
package app.candles

data class ScanState(
    val coins: List<CoinView>, val signals: List<String>, val scanning: Boolean,
    val loadedOnce: Boolean, val nextScanAt: Long, val lastScanAt: Long,
    val error: String?, val macro: Macro, val streams: StreamFlags,
    val whales15m: Int, val liqLong15m: Double, val liqShort15m: Double, val onchain30m: Int
)
