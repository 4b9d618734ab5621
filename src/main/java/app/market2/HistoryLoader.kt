/*
 * Fetches a batch of candles before the earliest fetched time and the symbol's general candle list
 * in parallel, then combines both lists with mergeLists.
 */
package app.market2

import app.market.MarketDataSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun loadHistory(
    client: MarketDataSource,
    symbol: String,
    earliestFetched: Long,
    batchSize: Long
): List<KLine> = coroutineScope {
    // Both async blocks start before either await, so the two requests overlap; if one throws,
    // coroutineScope cancels the other and rethrows.
    val windowDeferred = async {
        client.fetchKlinesBefore(symbol, earliestFetched, batchSize)
    }
    val generalDeferred = async {
        client.fetchKlines(symbol)
    }

    val windowCandles = windowDeferred.await()
    val generalCandles = generalDeferred.await()

    windowCandles + generalCandles
}
