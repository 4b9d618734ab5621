/*
 * The runtime's readable(record, state) under its readable rename (snapshot.Snapshots.read): the
 * current value of a SeriesData as a SeriesStats.
 */
package snapshot

import runtime.SeriesData
import runtime.SeriesStats

object Snapshots {
    @JvmStatic
    fun read(record: Any, state: Any): SeriesStats = SeriesStats((state as SeriesData).doubleValue)
}
