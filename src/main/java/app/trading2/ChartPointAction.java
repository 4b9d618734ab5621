/*
 * Acts as a two-argument handler whose argument types depend on variant. Variant 0 takes two
 * Doubles (capital and risk percent) and sets the scanner's trade sizing from them. Variants 1 and
 * 2 and any other value take a composer and an Integer and render LogsScreen, SettingsContent or
 * renderHistorySection.
 */
package app.trading2;

import app.candles.MarketScanner;
import viewmodel.AppViewModelHolder;

public final class ChartPointAction implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final AppViewModelHolder appViewModelHolder;

    public ChartPointAction(AppViewModelHolder appViewModelHolder) {
        // The single-argument constructor always selects the price-range variant.
        this.variant = 0;
        this.appViewModelHolder = appViewModelHolder;
    }

    public ChartPointAction(AppViewModelHolder appViewModelHolder, int flags, int variant) {
        this.variant = variant;
        this.appViewModelHolder = appViewModelHolder;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                ((MarketScanner) this.appViewModelHolder.scanner).updateTradeSizing(((Double) first).doubleValue(), ((Double) second).doubleValue());
                break;
            case 1:
                ((Integer) second).intValue();
                int changed = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.LogsScreen(this.appViewModelHolder, (compose.runtime.ComposerAdapter) first, changed);
                break;
            case 2:
                ((Integer) second).intValue();
                int changed2 = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.SettingsContent(this.appViewModelHolder, (compose.runtime.ComposerAdapter) first, changed2);
                break;
            default:
                ((Integer) second).intValue();
                int changed3 = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.renderHistorySection(this.appViewModelHolder, (compose.runtime.ComposerAdapter) first, changed3);
                break;
        }
        return unit;
    }
}
