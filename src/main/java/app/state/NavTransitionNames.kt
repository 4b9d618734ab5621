/*
 * The library members KlineStreamer's kind 0 (the NavHost's transition lambda) reads under R8
 * names, handing on to navigation-compose, androidx.collection and Compose animation: the entry's
 * id (q), the z-index map's key index, values and set (c, c, e), the navigator's pop flag (c) and
 * the empty transitions (b).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.state

import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

internal val NavBackStackEntry.q: String get() = id

internal fun MutableObjectFloatMap<Any?>.c(key: Any?): Int = findKeyIndex(key)

internal val MutableObjectFloatMap<Any?>.c: FloatArray get() = values

internal fun MutableObjectFloatMap<Any?>.e(key: Any?, value: Float) = set(key, value)

internal val ComposeNavigator.c get() = isPop

internal val EnterTransition.Companion.b get() = EnterTransition.None

internal val ExitTransition.Companion.b get() = ExitTransition.None
