/*
 * A click action whose index, fixed at construction, picks one of three reload or reset behaviours
 * against the shared view model and one MutableState. Every path returns Unit.INSTANCE. The
 * state holds a Boolean for index 0 and the default, but a list for index 1, so callers must pass
 * a state of the matching kind.
 */
package app.trading2;

import java.util.List;

import viewmodel.AppViewModelHolder;
import androidx.compose.runtime.MutableState;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import app.candles.MarketScanner;
import app.routing.MessageBuffer;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;

public final class ReloadAction implements Function0 {
    public final int index;
    public final AppViewModelHolder viewModel;
    public final MutableState state;

    public ReloadAction(AppViewModelHolder appViewModelHolder, MutableState mutableState, int i) {
        this.index = i;
        this.viewModel = appViewModelHolder;
        this.state = mutableState;
    }

    /** Scan now (index 7): no state. */
    public ReloadAction(AppViewModelHolder appViewModelHolder, int i) {
        this(appViewModelHolder, null, i);
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        List emptyList = CollectionsKt.emptyList();
        Unit unitValue = Unit.INSTANCE;
        MutableState state = this.state;
        AppViewModelHolder appViewModelHolder = this.viewModel;
        switch (i) {
            case 0: {
                // The flag is raised before requestScan is called, so observers see it set
                // first.
                state.setValue(Boolean.TRUE);
                MarketScanner scanner = (MarketScanner) appViewModelHolder.scanner;
                List symbols = scanner.getSymbols();
                scanner.requestScan(true);
                return unitValue;
            }
            case 7: {
                // Scan now: a forced scan, unless one is running.
                ((MarketScanner) appViewModelHolder.scanner).requestScan(true);
                return unitValue;
            }
            case 1: {
                MutableStateFlow messageFlow = (MutableStateFlow) ((MessageBuffer) appViewModelHolder.log).items;
                messageFlow.setValue(emptyList);
                state.setValue(emptyList);
                return unitValue;
            }
            // Any index other than 0, 1 or 7 clears the signals flow and resets the scanner store to
            // an empty list, then lowers the state flag to false.
            default: {
                MarketScanner marketScanner = (MarketScanner) appViewModelHolder.scanner;
                MutableStateFlow mutableFlow = marketScanner.signalsFlow;
                mutableFlow.setValue(emptyList);
                marketScanner.store.saveHistory(emptyList);
                state.setValue(Boolean.FALSE);
                return unitValue;
            }
        }
    }
}
