/*
 * Gesture helpers of AwaitStateLambda: awaitPress is compose-foundation's awaitFirstDown, isGestureCanceled its
 * deep-press check (isDeepPress) that ends a stylus drag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.isDeepPress
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.pointer.PointerChange
import app.pointer.PointerEvents

suspend fun AwaitPointerEventScope.awaitPress(requireUnconsumed: Boolean, pass: PointerEventPass) =
    PointerChange(awaitFirstDown(requireUnconsumed, pass))

fun isGestureCanceled(event: PointerEvents): Boolean = event.event.isDeepPress
