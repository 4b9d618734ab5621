/*
 * The app's indicator engine entry point (also called as F4.IndicatorEngine.compute): the
 * indicator readings at the last candle of a list; and two small UI helpers of ComposeHelpers
 * (compose-ui-geometry's one-decimal float text, core-viewtree's view parent).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import app.quant.Candle
import app.quant.IndicatorResult
import app.quant.IndicatorSeries
import android.view.View
import android.view.ViewParent
import androidx.compose.ui.geometry.toStringAsFixed
import androidx.core.viewtree.getParentOrViewTreeDisjointParent

object CommonUtils {
    /** Indicators at the last of [candles] (the list must not be empty). */
    @JvmStatic
    fun computeMomentumStats(candles: List<Candle>): IndicatorResult = IndicatorSeries(candles).at(candles.size - 1)

    /** [value] with one decimal, as CornerRadius.toString writes it */
    @JvmStatic
    fun formatFloat(value: Float): String = value.toStringAsFixed(1)

    /** The view's parent, or the disjoint parent a view tree names for it */
    @JvmStatic
    fun getViewParent(view: View): ViewParent? = view.getParentOrViewTreeDisjointParent()
}
