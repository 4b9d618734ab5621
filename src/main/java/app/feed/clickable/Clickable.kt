/*
 * CancelPressJob: the coroutine of compose-foundation's AbstractClickableNode that cancels a key press, built
 * for StreamEventHandler (kind 2, focus lost); the node's other members are in app/feed/ui/HandlerParts.kt.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.clickable

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.PressInteraction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The node's coroutine that emits PressInteraction.Cancel for [press]. */
@Suppress("FunctionName", "UNCHECKED_CAST")
internal fun CancelPressJob(owner: AbstractClickableNode, press: PressInteraction.Press, completion: Continuation<*>?) =
    Class.forName("androidx.compose.foundation.AbstractClickableNode\$onFocusChange\$1\$1").declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(owner, press, completion) as suspend CoroutineScope.() -> Unit
