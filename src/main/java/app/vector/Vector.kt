/*
 * Vector: compose-runtime's MutableVector, built on a given array (empty at first).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.vector

import androidx.compose.runtime.collection.MutableVector

typealias Vector<T> = MutableVector<T>

@Suppress("FunctionName")
fun <T> Vector(content: Array<T?>): MutableVector<T> = MutableVector(content, 0)
