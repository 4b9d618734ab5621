/* ArrayUtils.nonNullListOf: kotlin-stdlib's listOfNotNull. */
package util

object ArrayUtils {
    @JvmStatic
    fun <T : Any> nonNullListOf(elements: Array<out T?>): List<T> = listOfNotNull(*elements)
}
