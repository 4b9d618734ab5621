/*
 * The snapshot observer handle under its R8 names (i_2 the interface, g_2 the handle
 * Snapshot.registerApplyObserver returns; a() = dispose()), handing on to the Compose runtime.
 */
package n2

import androidx.compose.runtime.snapshots.ObserverHandle

typealias i_2 = ObserverHandle
typealias g_2 = ObserverHandle

/** dispose() */
fun i_2.a() = dispose()
