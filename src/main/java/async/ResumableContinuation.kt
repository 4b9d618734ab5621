/* Renamed kotlinx.coroutines continuation as the Kotlin callers read it (a typealias: the real type). */
package async

typealias ResumableContinuation<T> = kotlinx.coroutines.CancellableContinuation<T>
