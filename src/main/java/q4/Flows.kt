/* R8 names of kotlinx.coroutines.flow as the Kotlin callers read them (typealiases: the real types). */
package q4

typealias a0_2 = kotlinx.coroutines.flow.StateFlow<Any?>
typealias s0_2 = kotlinx.coroutines.flow.MutableStateFlow<Any?>
