/*
 * Defers a call to CoinWidgetsKt.renderSignalDetail with the stored coin, group, settings and
 * content composable until the action is invoked with a composer and a non-null Integer.
 */
package app.trading2;

import app.candles.CoinView;
import app.market2.Settings;

public final class TradeOrderAction implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final CoinView coinView;
    /**
     * Handed to renderSignalDetail as it is; this class never reads it.
     */
    public final kotlin.Pair group;
    public final Settings settings;
    public final kotlin.jvm.functions.Function2 content;

    public TradeOrderAction(CoinView coinView, kotlin.Pair group, Settings settings, kotlin.jvm.functions.Function2 content, int flags, int variant) {
        this.variant = variant;
        this.coinView = coinView;
        this.group = group;
        this.settings = settings;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        ((Integer) changedArg).intValue();
        // Both branches pass the same arguments and flags from compose.runtime.ChangedFlags.updateChangedFlags(1), so every variant value,
        // 0 or any other, renders the same signal detail.
        switch (this.variant) {
            case 0:
                int changed = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.renderSignalDetail(this.coinView, this.group, this.settings, this.content, composer, changed);
                break;
            default:
                int changed2 = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.renderSignalDetail(this.coinView, this.group, this.settings, this.content, composer, changed2);
                break;
        }
        return unit;
    }
}
