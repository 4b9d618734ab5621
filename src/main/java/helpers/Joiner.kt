/* R8 outline host: closeSafely(closeable) = AutoCloseable.close(), as ResourceHolder calls it. */
package helpers

object Joiner {
    @JvmStatic
    @Throws(Exception::class)
    fun closeSafely(closeable: AutoCloseable) = closeable.close()
}
