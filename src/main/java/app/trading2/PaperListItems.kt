/*
 * The compiled-form items of the Paper tab's list (HomeLazyColumnBuilder): the header with Reset,
 * the equity curve and the two section titles (TradingSectionContent over the dialog flag or the
 * account state), and the open-position rows (PositionRow over the positions, the graph, the
 * open-pro callback and the price state). Rows of one list share one content type (app.widgets.ItemTypeLambda).
 */
package app.trading2

import compose.runtime.emit
import app.market2.PaperAccount
import app.market2.PaperPosition
import viewmodel.AppViewModelHolder

/** Kind 1: the header, whose Reset sets [state] (the dialog flag); 2: the equity curve; 3, 4: the titles. */
class TradingSectionContent(val state: androidx.compose.runtime.MutableState<Any?>, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as compose.runtime.ComposerAdapter).emit {
        when (kind) {
            1 -> PaperHead { state.value = true }
            2 -> EquityCurve(state.value as PaperAccount)
            3 -> PaperTitle("Open positions (${(state.value as PaperAccount).open.size})")
            else -> PaperTitle("History (${(state.value as PaperAccount).history.size})")
        }
    }
}

class PositionRow(val positions: List<PaperPosition>, val holder: AppViewModelHolder, val onClick: (Any?) -> Any?, val prices: androidx.compose.runtime.MutableState<Any?>) :
    (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? = (composer as compose.runtime.ComposerAdapter).emit {
        val position = positions[index as Int]
        PositionRow(position, holder, { onClick(it) }, (prices.value as Map<*, *>)[position.symbol] as Double?)
    }
}
