/*
 * Checks.require: the failure kotlin-stdlib's reduce raises on an empty collection (UnsupportedOperationException).
 */
package checks

object Checks {
    @JvmStatic
    fun require(message: String): Nothing = throw UnsupportedOperationException(message)
}
