/*
 * Runs the locked scan with fullCoins true, without recomputing edges first.
 */
package app.candles

suspend fun MarketScanner.syncScanFlagged() = runScanLocked(fullCoins = true)
