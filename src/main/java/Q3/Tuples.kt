/* R8 name of kotlin.Pair as the Kotlin callers read it (a typealias: the real type). */
package Q3

typealias g_2 = Pair<Any?, Any?>
