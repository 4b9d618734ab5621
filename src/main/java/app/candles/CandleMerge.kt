/*
 * Merges freshly fetched candles into the held history (moved here from ComposeHelpers, whose
 * other members are Compose internals): the fresh data wins from its first timestamp on, and the
 * result stays strictly increasing and at most limit long.
 */
package app.candles

import app.quant.Candle

object CandleMerge {
    @JvmStatic
    fun mergeRecentItems(old: List<Candle>, fresh: List<Candle>, limit: Int): List<Candle> {
        // Without history the result is fresh itself or a subList view of its tail, not a
        // copy, so later changes to fresh show through.
        if (old.isEmpty()) return if (fresh.size > limit) fresh.subList(fresh.size - limit, fresh.size) else fresh
        if (fresh.isEmpty()) return old

        // The cut uses the first fresh candle, so every old candle at or after the start of
        // fresh is dropped in favour of the fresh data.
        val newestTime = fresh.first().timestamp

        // 1. Keep historical bars from memory that are strictly BEFORE our fresh data window
        val history = old.filter { it.timestamp < newestTime }

        val merged = ArrayList<Candle>(history.size + fresh.size)
        merged.addAll(history)

        // 2. Add fresh data, replacing any candle with the same timestamp by its latest update
        for (freshCandle in fresh) {
            // Equal timestamps within fresh collapse to the last one seen, and a fresh candle
            // older than the current last one is dropped, so the result stays strictly
            // increasing.
            if (merged.isNotEmpty() && merged.last().timestamp == freshCandle.timestamp) {
                merged[merged.size - 1] = freshCandle // Replace the candle with the same timestamp
            } else if (merged.isEmpty() || freshCandle.timestamp > merged.last().timestamp) {
                merged.add(freshCandle)
            }
        }

        // Ensure limit restrictions
        return if (merged.size > limit) {
            // Copies the tail into a new list so the result does not share storage with
            // merged.
            ArrayList(merged.subList(merged.size - limit, merged.size))
        } else {
            merged
        }
    }
}
