/*
 * The names the compiled lists and the equity chart (DispatchLambda kinds 8, 9 and else) read,
 * handed on to CoinWidgetsKt: the empty rows of the Logs list ("Nothing logged yet.",
 * ReportTabContent) and of the Track list ("No signals yet...", LoadingStateContent), and the
 * chart's point mapping (pointX/pointY, as the paper list uses it).
 */
package app.widgets

import app.trading2.LoadingStateContent
import app.trading2.ReportTabContent
import app.trading2.pointX
import app.trading2.pointY

object ChartUi {
    val emptyListContent: V.e_2 get() = ReportTabContent
    val emptyHistoryContent: V.e_2 get() = LoadingStateContent

    fun xAt(padding: Float, scope: compose.graphics.DrawScopeOps, points: ArrayList<*>, index: Int): Float = pointX(padding, scope, points, index)

    fun yAt(padding: Float, minValue: Double, range: Double, scope: compose.graphics.DrawScopeOps, value: Double): Float =
        pointY(padding, minValue, range, scope, value)
}
