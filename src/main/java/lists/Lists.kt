/* Renamed stdlib list concatenation as the callers read it: mergeLists hands on to plus. */
package lists

fun <T> mergeLists(first: List<T>, second: List<T>): List<T> = first + second
