/* StringRepeat.contentEquals: kotlin-stdlib's String?.equals(other, ignoreCase). */
package text

object StringRepeat {
    @JvmStatic
    fun contentEquals(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)
}
