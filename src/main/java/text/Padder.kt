/*
 * Padder.trim: kotlin-stdlib's trim for Java callers.
 */
package text

object Padder {
    @JvmStatic
    fun trim(text: String): CharSequence = text.trim()
}
