/*
 * work-runtime's members that DoWorkCoroutine and GetForegroundCoroutine (CoroutineWorker's startWork and
 * getForegroundInfoAsync coroutines) name: the worker's result future (future, internal to the library and
 * read by reflection; i = set, j = setException) and the foreground-info future (m_2 = JobListenableFuture,
 * l its underlying future, private in the library and read by reflection).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.consent

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.JobListenableFuture
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

internal typealias m_2 = JobListenableFuture<ForegroundInfo>

@Suppress("UNCHECKED_CAST")
internal val CoroutineWorker.future: SettableFuture<ListenableWorker.Result>
    get() = CoroutineWorker::class.java.getDeclaredField("future").apply { isAccessible = true }.get(this)
        as SettableFuture<ListenableWorker.Result>

@Suppress("UNCHECKED_CAST")
internal val m_2.l: SettableFuture<ForegroundInfo>
    get() = JobListenableFuture::class.java.getDeclaredField("underlying").apply { isAccessible = true }.get(this)
        as SettableFuture<ForegroundInfo>

internal fun <V> SettableFuture<V>.i(value: V) = set(value)

internal fun <V> SettableFuture<V>.j(error: Throwable) = setException(error)
