/*
 * Defers a call to CoinWidgetsKt.PaperTradePanel with the stored view model holder, coin, settings
 * and result callback until the action is invoked with a composer and a non-null Integer.
 */
package app.trading2;

import app.candles.CoinView;
import app.market2.Settings;
import viewmodel.AppViewModelHolder;

public final class RiskPanelAction implements kotlin.jvm.functions.Function2 {
    public final AppViewModelHolder appViewModelHolder;
    public final CoinView coinView;
    public final Settings settings;
    public final kotlin.jvm.functions.Function1 onResult;
    public final int changed;

    public RiskPanelAction(AppViewModelHolder appViewModelHolder, CoinView coinView, Settings settings, kotlin.jvm.functions.Function1 onResult, int changed) {
        this.appViewModelHolder = appViewModelHolder;
        this.coinView = coinView;
        this.settings = settings;
        this.onResult = onResult;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        ((Integer) changedArg).intValue();
        // The flags come from the stored changed with its low bit set: 0 or 1 both yield
        // compose.runtime.ChangedFlags.updateChangedFlags(1), and 4 yields compose.runtime.ChangedFlags.updateChangedFlags(5). The value of changedArg plays no part.
        int changed = compose.runtime.ChangedFlags.updateChangedFlags(this.changed | 1);
        CoinWidgetsKt.PaperTradePanel(this.appViewModelHolder, this.coinView, this.settings, this.onResult, composer, changed);
        return unit;
    }
}
