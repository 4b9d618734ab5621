/* The timeframe of a key as the chart screens look it up. */
package app.candles

object TimeframeLookup {
    /** The timeframe step of a key (15m when the key is unknown) */
    @JvmStatic
    fun forKey(key: String): Timeframe =
        (Timeframe.TIMEFRAMES[key] ?: Timeframe.TIMEFRAMES["15m"]) as Timeframe
}
