/*
 * work-runtime's members that DoWorkCoroutine and GetForegroundCoroutine (CoroutineWorker's startWork and
 * getForegroundInfoAsync coroutines) name: the worker's result future (future, internal to the library and
 * read by reflection) and the foreground-info future (ForegroundInfoFuture = JobListenableFuture, with its
 * underlying future, private in the library and read by reflection).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.consent

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.JobListenableFuture
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

internal typealias ForegroundInfoFuture = JobListenableFuture<ForegroundInfo>

@Suppress("UNCHECKED_CAST")
internal val CoroutineWorker.future: SettableFuture<ListenableWorker.Result>
    get() = CoroutineWorker::class.java.getDeclaredField("future").apply { isAccessible = true }.get(this)
        as SettableFuture<ListenableWorker.Result>

@Suppress("UNCHECKED_CAST")
internal val ForegroundInfoFuture.underlying: SettableFuture<ForegroundInfo>
    get() = JobListenableFuture::class.java.getDeclaredField("underlying").apply { isAccessible = true }.get(this)
        as SettableFuture<ForegroundInfo>
