/*
 * Offset helpers of AwaitStateLambda, on packed offsets, handing on to compose-ui-geometry's Offset (minus, getDistance).
 */
package app.geometry

import androidx.compose.ui.geometry.Offset

fun offsetMinus(a: Long, b: Long): Offset = Offset(a) - Offset(b)

fun offsetDistance(offset: Offset): Float = offset.getDistance()
