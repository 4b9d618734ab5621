/*
 * Composable lambda that draws the coin picker card for index 0 and the paper trading card for any
 * other index, using the captured view model and callback. It then returns Unit.INSTANCE.
 */
package app.trading2;

import viewmodel.AppViewModelHolder;
import compose.runtime.JavaComposer;
import compose.runtime.ChangedFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CollectionAction implements Function2 {
    public final int index;
    public final AppViewModelHolder viewModel;
    public final Function1 callback;

    /**
     * The third int is not stored; only the fourth selects the card.
     */
    public CollectionAction(AppViewModelHolder appViewModelHolder, Function1 callback1, int i, int i2) {
        this.index = i2;
        this.viewModel = appViewModelHolder;
        this.callback = callback1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        JavaComposer composer = (JavaComposer) obj;
        switch (i) {
            case 0:
                // The composer arrives as the first argument, and the second argument is ignored.
                CoinWidgetsKt.CoinPickerCard(this.viewModel, this.callback, composer, ChangedFlags.updateChangedFlags(1));
                break;
            default:
                CoinWidgetsKt.PaperTradingCard(this.viewModel, this.callback, composer, ChangedFlags.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
