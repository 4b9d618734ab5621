/*
 * Completes future with the result of doWork, or with anything it throws.
 */
package app.consent

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.doWorkCoroutine() {
    try {
        val result = doWork()
        future.set(result)
    } catch (throwable: Throwable) {
        future.setException(throwable)
    }
}
