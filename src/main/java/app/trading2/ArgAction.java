/*
 * Composable lambda that renders a TradingCard for a captured CoinView and Settings, using the
 * composer from its first argument.
 */
package app.trading2;

import compose.runtime.JavaComposer;
import compose.runtime.ChangedFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.market2.Settings;
import app.candles.CoinView;

public final class ArgAction implements Function2 {
    public final int index;
    public final CoinView coin;
    public final Settings score;

    /**
     * The third int is ignored; the fourth becomes index.
     */
    public ArgAction(CoinView coinView, Settings settings, int i, int i2) {
        this.index = i2;
        this.coin = coinView;
        this.score = settings;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        JavaComposer composer = (JavaComposer) obj;
        // Both branches make the identical TradingCard call, so index has no effect on what is
        // drawn.
        switch (i) {
            case 0:
                CoinWidgetsKt.TradingCard(this.coin, this.score, composer, ChangedFlags.updateChangedFlags(1));
                break;
            default:
                CoinWidgetsKt.TradingCard(this.coin, this.score, composer, ChangedFlags.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
