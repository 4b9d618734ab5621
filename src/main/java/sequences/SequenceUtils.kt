/* SequenceUtils.fromIterable: kotlin-stdlib's asSequence. */
package sequences

object SequenceUtils {
    @JvmStatic
    fun <T> fromIterable(iterable: Iterable<T>): Sequence<T> = iterable.asSequence()
}
