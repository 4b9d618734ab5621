/*
 * Holds the arguments for one of four CoinWidgetsKt composables and renders it later, when invoked
 * with a composer and a changed Integer. Each constructor fixes variant from 0 to 3 and stores its
 * arguments in the shared subject, detail, target and extra fields. invoke then uses variant to
 * cast them back and to pick MetricSections, TitledContent, ForecastScreen or CoinCard.
 */
package app.trading2;

import app.candles.CoinView;
import viewmodel.AppViewModelHolder;

public final class DeferredTradeAction implements kotlin.jvm.functions.Function2 {
    /**
     * Set only by the constructors and never changed. It alone decides which casts invoke applies,
     * so each field must hold the type its variant's case expects, or invoke throws
     * ClassCastException.
     */
    public final int variant;
    /**
     * What each field means depends on variant: detail holds the kind for 0, the title for 1, the
     * label for 2 and the click action for 3.
     */
    public final Object subject, detail, target, extra;

    public DeferredTradeAction(AppViewModelHolder appViewModelHolder, String label, kotlin.jvm.functions.Function0 clickAction, kotlin.jvm.functions.Function1 callback, int flags) {
        this.variant = 2;
        this.subject = appViewModelHolder;
        this.detail = label;
        this.target = clickAction;
        this.extra = callback;
    }

    public DeferredTradeAction(CoinView order, CoinView settings, Double stats, String kind, int flags) {
        this.variant = 0;
        this.subject = order;
        this.target = settings;
        this.extra = stats;
        this.detail = kind;
    }

    public DeferredTradeAction(CoinView coinView, Double value, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function0 clickAction, int flags) {
        this.variant = 3;
        this.subject = coinView;
        this.extra = value;
        this.target = modifier;
        this.detail = clickAction;
    }

    public DeferredTradeAction(String title, String text, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function1 callback, int flags) {
        this.variant = 1;
        this.detail = title;
        this.subject = text;
        this.target = modifier;
        this.extra = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                CoinView order = (CoinView) this.subject;
                CoinView settings = (CoinView) this.target;
                Double stats = (Double) this.extra;
                String kind = (String) this.detail;
                int changed = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.MetricSections(order, settings, stats, kind, composer, changed);
                return unit;
            case 1:
                String title = (String) this.detail;
                String text = (String) this.subject;
                androidx.compose.ui.Modifier modifierChain = (androidx.compose.ui.Modifier) this.target;
                kotlin.jvm.functions.Function1 onValue = (kotlin.jvm.functions.Function1) this.extra;
                // Only this case derives its flags from 7; the other cases use 1.
                int changed2 = compose.runtime.ChangedFlags.updateChangedFlags(7);
                CoinWidgetsKt.TitledContent(title, text, modifierChain, onValue, composer, changed2);
                return unit;
            case 2:
                AppViewModelHolder appViewModelHolder = (AppViewModelHolder) this.subject;
                String label = (String) this.detail;
                kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) this.target;
                kotlin.jvm.functions.Function1 onResult = (kotlin.jvm.functions.Function1) this.extra;
                int changed3 = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.ForecastScreen(appViewModelHolder, label, clickAction, onResult, composer, changed3);
                return unit;
            default:
                CoinView item = (CoinView) this.subject;
                Double stats2 = (Double) this.extra;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.target;
                kotlin.jvm.functions.Function0 onSelect = (kotlin.jvm.functions.Function0) this.detail;
                int changed4 = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.CoinCard(item, stats2, modifier, onSelect, composer, changed4);
                return unit;
        }
    }
}
