/*
 * Click action that forwards every captured value to PaperTradingUi.placeOrder, differing only in
 * the final step argument: kind 0 passes 1 and every other kind passes -1. Two instances sharing
 * all the same states can therefore back a pair of controls that differ only in that sign.
 */
package app.trading2;

import viewmodel.AppViewModelHolder;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.quant.Plan;

public final class PlaceOrderAction implements Function0 {
    public final int kind;
    public final double stopLoss;
    public final double takeProfit;
    public final Plan plan;
    public final AppViewModelHolder viewModel;
    public final String symbol;
    public final MutableState orderState;
    public final MutableState sizeState;
    public final MutableState errorState;

    /**
     * Argument order matters: the first double goes to stopLoss and the second to takeProfit. They
     * reach placeOrder in that same order, followed by the plan, view model, symbol and the three
     * states.
     */
    public PlaceOrderAction(double d, double d2, Plan plan, AppViewModelHolder appViewModelHolder, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.stopLoss = d;
        this.takeProfit = d2;
        this.plan = plan;
        this.viewModel = appViewModelHolder;
        this.symbol = str;
        this.orderState = mutableState;
        this.sizeState = mutableState2;
        this.errorState = mutableState3;
    }

    @Override
    public final Object invoke() {
        double d = this.stopLoss;
        double d2 = this.takeProfit;
        Plan plan = this.plan;
        AppViewModelHolder appViewModelHolder = this.viewModel;
        String str = this.symbol;
        MutableState mutableState = this.orderState;
        MutableState mutableState2 = this.sizeState;
        MutableState mutableState3 = this.errorState;
        Unit unitValue = Unit.INSTANCE;
        int i = this.kind;
        switch (i) {
            case 0:
                PaperTradingUi.placeOrder(d, d2, plan, appViewModelHolder, str, mutableState, mutableState2, mutableState3, 1);
                return unitValue;
            default:
                // Any kind other than 0, not only 1, takes this -1 branch.
                PaperTradingUi.placeOrder(d, d2, plan, appViewModelHolder, str, mutableState, mutableState2, mutableState3, -1);
                return unitValue;
        }
    }
}
