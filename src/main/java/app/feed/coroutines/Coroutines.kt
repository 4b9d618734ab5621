/*
 * Coroutine names of StreamEventHandler: ErrorSink is the coroutine exception handler (kind 1 reports a
 * throwable to it) and launchJob the R8 form of launch with its mask of defaulted arguments; both hand on
 * to kotlinx-coroutines.
 */
package app.feed.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

typealias ErrorSink = CoroutineExceptionHandler

/** scope.launch(context, block) with the default start; [defaults] marks the defaulted arguments (3: context and start). */
fun launchJob(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
    scope.launch(if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context, CoroutineStart.DEFAULT, block)
