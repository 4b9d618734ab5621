/*
 * ListUtils: kotlin-stdlib's first() for Java callers.
 */
package collections

object ListUtils {
    @JvmStatic
    fun first(list: List<*>): Any? = list.first()
}
