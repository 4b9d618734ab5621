/*
 * CollectionsHelper: kotlin-stdlib's lastIndex for Java callers.
 */
package lists

object CollectionsHelper {
    @JvmStatic
    fun lastIndex(list: List<*>): Int = list.lastIndex
}
