/*
 * Passes the worker's foreground info to action's underlying future once it has been obtained.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package app.consent

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.getForegroundCoroutine(action: ForegroundInfoFuture) {
    action.underlying.set(getForegroundInfo())
}
