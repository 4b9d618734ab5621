/*
 * failCheck: compose-ui's failed-check exception (throwIllegalStateException) under the name AwaitStateLambda uses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.checks

import androidx.compose.ui.internal.throwIllegalStateException

fun failCheck(message: String) = throwIllegalStateException(message)
