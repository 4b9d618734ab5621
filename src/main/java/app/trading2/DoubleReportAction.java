/*
 * Click action that forwards a captured price and the id of a captured PaperPosition to close on the
 * view model's paper trader. Unlike kind 1 of PaperAccountAction, it makes no check on the
 * price's sign.
 */
package app.trading2;

import app.market2.PaperTrader;

import viewmodel.AppViewModelHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.market2.PaperPosition;

public final class DoubleReportAction implements Function0 {
    public final Double price;
    public final AppViewModelHolder viewModel;
    public final PaperPosition position;

    public DoubleReportAction(Double d, AppViewModelHolder appViewModelHolder, PaperPosition paperPosition) {
        this.price = d;
        this.viewModel = appViewModelHolder;
        this.position = paperPosition;
    }

    @Override
    public final Object invoke() {
        Number number = this.price;
        // A null price does nothing, and the action still returns Unit.INSTANCE.
        if (number != null) {
            double doubleValue = number.doubleValue();
            ((PaperTrader) this.viewModel.paper).close(doubleValue, this.position.id);
        }
        return Unit.INSTANCE;
    }
}
