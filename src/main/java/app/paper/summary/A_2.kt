/* R8 names of kotlinx.coroutines types as the Kotlin callers read them: CoroutineScope and ThreadContextElement (typealiases: the real types). */
package app.paper.summary

typealias A_2 = kotlinx.coroutines.CoroutineScope
typealias v0_2 = kotlinx.coroutines.ThreadContextElement<*>
