/*
 * The library members KlineStreamer's kind 0 (the NavHost's transition lambda) reads under R8
 * names, handing on to navigation-compose and androidx.collection: the entry's id (q), the z-index
 * map's key index, values and set (c, c, e) and the navigator's pop flag (c).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.state

import androidx.collection.MutableObjectFloatMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

internal val NavBackStackEntry.q: String get() = id

internal fun MutableObjectFloatMap<Any?>.c(key: Any?): Int = findKeyIndex(key)

internal val MutableObjectFloatMap<Any?>.c: FloatArray get() = values

internal fun MutableObjectFloatMap<Any?>.e(key: Any?, value: Float) = set(key, value)

internal val ComposeNavigator.c get() = isPop
