/* ListUtils.bestOf: kotlin-stdlib's maxOrNull. */
package util

object ListUtils {
    @JvmStatic
    fun <T : Comparable<T>> bestOf(list: Iterable<T>): T? = list.maxOrNull()
}
