/*
 * Composable lambda that renders the paper trading panel with a captured view model, symbol,
 * amount, item list and PaperAccount. It takes the composer from its first argument.
 */
package app.trading2;

import java.util.List;

import viewmodel.AppViewModelHolder;
import compose.runtime.JavaComposer;
import compose.runtime.ChangedFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.market2.PaperAccount;

public final class PaperPanelRestart implements Function2 {
    public final AppViewModelHolder viewModel;
    public final String symbol;
    public final double amount;
    public final List items;
    public final PaperAccount account;

    /**
     * The trailing int is not stored and has no effect on rendering.
     */
    public PaperPanelRestart(AppViewModelHolder appViewModelHolder, String str, double d, List list, PaperAccount paperAccount, int i) {
        this.viewModel = appViewModelHolder;
        this.symbol = str;
        this.amount = d;
        this.items = list;
        this.account = paperAccount;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JavaComposer composer = (JavaComposer) obj;
        // The changed flags are always derived from 1 here, not from any stored value.
        int updateChangedFlags = ChangedFlags.updateChangedFlags(1);
        PaperTradingUi.paperTradingPanel(this.viewModel, this.symbol, this.amount, this.items, this.account, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
