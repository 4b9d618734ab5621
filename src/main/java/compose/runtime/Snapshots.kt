/*
 * The runtime's readable(record, state) under its readable rename (Snapshots.read): the current
 * value of a SeriesData as a SeriesStats.
 */
package compose.runtime

object Snapshots {
    @JvmStatic
    fun read(record: Any, state: Any): SeriesStats = SeriesStats((state as SeriesData).doubleValue)
}
