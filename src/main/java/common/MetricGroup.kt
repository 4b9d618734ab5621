/* Renamed kotlin.Pair as the Kotlin callers read it (a typealias: the real type). */
package common

typealias MetricGroup<A, B> = Pair<A, B>
