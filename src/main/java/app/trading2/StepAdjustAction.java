/*
 * Passes the coin, settings, view model holder and both states to CoinWidgetsKt.placePaperTrade,
 * with the step sign chosen by variant, and then returns the unit value.
 */
package app.trading2;

import app.candles.CoinView;
import app.market2.Settings;
import viewmodel.AppViewModelHolder;

/** Variant 0 places the paper trade with step +1, any other variant with step -1. */
public final class StepAdjustAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final CoinView coinView;
    public final Settings settings;
    public final AppViewModelHolder appViewModelHolder;
    /**
     * Both states go through unchanged; this class never reads or writes them.
     */
    public final androidx.compose.runtime.MutableState state, otherState;

    public StepAdjustAction(CoinView coinView, Settings settings, AppViewModelHolder appViewModelHolder, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState otherState, int variant) {
        this.variant = variant;
        this.coinView = coinView;
        this.settings = settings;
        this.appViewModelHolder = appViewModelHolder;
        this.state = state;
        this.otherState = otherState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        androidx.compose.runtime.MutableState otherState = this.otherState;
        // Only 0 maps to +1. Every other value, such as 1, 2 or 5, maps to -1.
        switch (variant) {
            case 0:
                CoinWidgetsKt.placePaperTrade(this.coinView, this.settings, this.appViewModelHolder, this.state, otherState, 1);
                break;
            default:
                CoinWidgetsKt.placePaperTrade(this.coinView, this.settings, this.appViewModelHolder, this.state, otherState, -1);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
