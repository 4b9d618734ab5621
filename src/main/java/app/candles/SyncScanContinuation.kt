/*
 * Runs the locked scan with fullCoins false and no edge recomputation.
 */
package app.candles

suspend fun MarketScanner.syncScan() = runScanLocked(fullCoins = false)
