/* Renamed stdlib single-entry map as the callers read it: of hands on to mapOf. */
package util

object MapUtils {
    @JvmStatic
    fun <K, V> of(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}
