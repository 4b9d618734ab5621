/*
 * Coroutine body that may add a price to a series when the series trend is flat or falling. invoke
 * creates a new instance for the given continuation through create and runs invokeSuspend on it
 * once, right away.
 */
package app.trading2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import viewmodel.AppViewModelHolder;
import compose.runtime.SeriesData;
import compose.runtime.SeriesStats;
import kotlin.ResultKt;
import kotlin.Unit;
import compose.runtime.Snapshots;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import app.candles.MarketScanner;
import java.util.List;

public final class PriceTickerEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppViewModelHolder viewModel;
    public final String symbol;
    public final SeriesData series;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.symbol;
        SeriesData seriesData = this.series;
        return new PriceTickerEffect(this.viewModel, str, seriesData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PriceTickerEffect priceTickerEffect = (PriceTickerEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        priceTickerEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List list = PaperTradingUi.drawingTools;
        // Reads the SeriesStats at the series head through Snapshots.read. Only a slope of zero or
        // below continues: -0.5 does and 0.2 does not.
        if (((SeriesStats) Snapshots.read(this.series.head, this.series)).slope <= 0.0d) {
            MarketScanner marketScanner = (MarketScanner) this.viewModel.scanner;
            // The entry price comes from the scanner map, keyed by symbol. With slope -0.5 and an
            // entry of 42000.0, the value 42000.0 is appended; if the symbol has no entry, the
            // series stays as it is.
            Number number = (Double) marketScanner.entryPrices.get(this.symbol);
            if (number != null) {
                this.series.append(number.doubleValue());
            }
        }
        return Unit.INSTANCE;
    }

    public PriceTickerEffect(AppViewModelHolder appViewModelHolder, String str, SeriesData seriesData, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModelHolder;
        this.symbol = str;
        this.series = seriesData;
    }
}
