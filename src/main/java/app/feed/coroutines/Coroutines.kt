/*
 * launchJob: StreamEventHandler's launch in its R8 form, with its mask of defaulted arguments; it hands on to
 * kotlinx-coroutines' launch.
 */
package app.feed.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** scope.launch(context, block) with the default start; [defaults] marks the defaulted arguments (3: context and start). */
fun launchJob(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
    scope.launch(if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context, CoroutineStart.DEFAULT, block)
