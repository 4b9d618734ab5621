/* R8 name of kotlinx.coroutines.CoroutineScope as the Kotlin callers read it (a typealias: the real type). */
package app.paper.summary

typealias A_2 = kotlinx.coroutines.CoroutineScope
