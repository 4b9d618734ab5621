/*
 * Click action whose two constructors fix kind: kind 0 stores a MutableState and kind 1 stores a
 * PaperPosition, both in the Object field state. invoke casts that field back according to kind.
 * Kind 0 resets the paper account to the amount and closes the dialog whose flag is in state;
 * kind 1 closes the position at the amount (the price).
 */
package app.trading2;

import app.market2.PaperTrader;

import viewmodel.AppViewModelHolder;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.market2.PaperAccount;
import app.market2.PaperPosition;

public final class PaperAccountAction implements Function0 {
    public final int kind;
    public final double amount;
    public final Object state;
    public final AppViewModelHolder viewModel;

    public PaperAccountAction(AppViewModelHolder appViewModelHolder, double d, MutableState mutableState) {
        this.kind = 0;
        this.viewModel = appViewModelHolder;
        this.amount = d;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        double d = this.amount;
        Object obj = this.state;
        AppViewModelHolder appViewModelHolder = this.viewModel;
        Unit unitValue = Unit.INSTANCE;
        switch (i) {
            case 0:
                MutableState mutableState = (MutableState) obj;
                PaperTrader trader = (PaperTrader) appViewModelHolder.paper;
                // The call is made while holding that object's monitor. The new PaperAccount gets
                // the amount as both of its first two values, and the state is then set to false.
                synchronized (trader) {
                    trader.replaceAccount(new PaperAccount(d, d, java.util.Collections.emptyList(), java.util.Collections.emptyList(), 1L));
                }
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            default:
                // In kind 1, amounts of zero or below are ignored.
                if (d > 0.0d) {
                    ((PaperTrader) appViewModelHolder.paper).close(d, ((PaperPosition) obj).id);
                }
                return unitValue;
        }
    }

    public PaperAccountAction(double d, AppViewModelHolder appViewModelHolder, PaperPosition paperPosition) {
        this.kind = 1;
        this.amount = d;
        this.viewModel = appViewModelHolder;
        this.state = paperPosition;
    }
}
