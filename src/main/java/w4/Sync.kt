/* R8 names of kotlinx.coroutines.sync as the Kotlin callers read them (typealiases: the real types). */
package w4

typealias i_2 = kotlinx.coroutines.sync.Semaphore
