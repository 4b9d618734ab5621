/* Renamed stdlib list concatenation as the callers read it: mergeLists hands on to plus. */
package common

object Statics {
    @JvmStatic
    fun <T> mergeLists(first: List<T>, second: List<T>): List<T> = first + second
}
