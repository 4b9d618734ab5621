/*
 * The names the compiled lists and the equity chart (DispatchLambda kinds 8, 9 and else) read:
 * the empty rows of the Logs list ("Nothing logged yet.") and of the Track list ("No signals
 * yet..."), the same rows as CoinWidgetsKt's ReportTabContent and LoadingStateContent, and the
 * chart's point mapping, as the paper list's pointX/pointY: the points spread evenly across the
 * width and the values between the padding lines, higher nearer the top.
 */
package app.widgets

import app.ui2.ScreenComposables

object ChartUi {
    val emptyListContent: V.e_2 = V.e_2(-903290453, ScreenComposables(3), false)
    val emptyHistoryContent: V.e_2 = V.e_2(858127517, ScreenComposables(12), false)

    fun xAt(padding: Float, scope: i0.d_2, points: ArrayList<*>, index: Int): Float =
        (Float.fromBits((scope.e() shr 32).toInt()) - 2 * padding) * index / (points.size - 1) + padding

    fun yAt(padding: Float, minValue: Double, range: Double, scope: i0.d_2, value: Double): Float =
        ((1 - (value - minValue) / range) * (Float.fromBits((scope.e() and 0xffffffffL).toInt()) - 2 * padding) + padding).toFloat()
}
