/*
 * The pro chart's candle request: up to 1,500 candles of one symbol and timeframe from the
 * exchange, given up after 20 s so that the loader can fall back to the scanned candles.
 */
package app.trading2

import app.market.MarketDataSource
import app.quant.Candle
import java.io.IOException
import kotlinx.coroutines.withTimeoutOrNull
import viewmodel.AppViewModelHolder

internal suspend fun requestWithTimeout(holder: AppViewModelHolder, symbol: String, timeframe: String): List<Candle> =
    withTimeoutOrNull(20_000L) {
        MarketDataSource(holder.api, 0).fetchKlinesPaged(symbol, timeframe, 1_500, System.currentTimeMillis())
    } ?: throw IOException("timed out")
