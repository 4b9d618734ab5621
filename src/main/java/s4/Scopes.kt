/* R8 name of kotlinx.coroutines' scope class as the Kotlin callers read it (a typealias: the real CoroutineScope). */
package s4

typealias c_2 = kotlinx.coroutines.CoroutineScope
