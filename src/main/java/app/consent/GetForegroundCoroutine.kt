/*
 * Passes the worker's foreground info to action.l.i once it has been obtained.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package app.consent

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.getForegroundCoroutine(action: m_2) {
    action.l.i(getForegroundInfo())
}
