/*
 * Launches a BacktestRunJob in the given scope (kotlinx.coroutines' launch). It passes along the
 * settings source, view model holder, label, timeframe, coin, entries, result state and the
 * launched flag itself. Later calls find the flag already true and return at once with the unit
 * value.
 */
package app.trading2;

import app.candles.CoinView;
import app.candles.Timeframe;
import viewmodel.AppViewModelHolder;

import java.util.List;

/** Launches the backtest job on the given scope once; the flag state keeps later calls from launching it again. */
public final class LaunchOnceAction implements kotlin.jvm.functions.Function0 {
    public final CoinView coinView;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState launched, resultState;
    public final compose.animation.FloatAnimatable settingsSource;
    public final AppViewModelHolder appViewModelHolder;
    public final String label;
    public final Timeframe timeframe;
    public final List entries;

    public LaunchOnceAction(CoinView coinView, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState launched, compose.animation.FloatAnimatable settingsSource, AppViewModelHolder appViewModelHolder, String label, Timeframe timeframe, List entries, androidx.compose.runtime.MutableState resultState) {
        this.coinView = coinView;
        this.scope = scope;
        this.launched = launched;
        this.settingsSource = settingsSource;
        this.appViewModelHolder = appViewModelHolder;
        this.label = label;
        this.timeframe = timeframe;
        this.entries = entries;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        androidx.compose.runtime.MutableState flag = this.launched;
        if (!((Boolean) flag.getValue()).booleanValue()) {
            // The flag is set before the job is launched, so a call that arrives while the job
            // runs sees true and launches nothing. The same flag is handed to the job, and this
            // class never sets it back to false.
            flag.setValue(Boolean.TRUE);
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BacktestRunJob(this.settingsSource, this.appViewModelHolder, this.label, this.timeframe, this.coinView, this.entries, this.resultState, flag, null));
        }
        return kotlin.Unit.INSTANCE;
    }
}
