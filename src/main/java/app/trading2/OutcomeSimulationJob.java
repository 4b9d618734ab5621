/*
 * Turns a coin's simulation inputs into an OutcomeSummary. It picks a start price and draws a
 * small path set for display and a larger one for statistics, both from MonteCarlo.simulatePaths
 * with the same inputs. The final prices of the larger set are then reduced to a win share and
 * three percentiles. invoke copies the job through create and returns the summary that
 * invokeSuspend builds.
 */
package app.trading2;

import app.candles.CoinView;
import app.candles.Timeframe;
import app.quant.Candle;
import app.quant.LogisticModel;
import app.quant.MarketRegime;
import app.quant.MonteCarlo;
import app.quant.Statistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Simulates 20 preview paths and 1000 paths for the outcome statistics, starting from the latest candle close. */
public final class OutcomeSimulationJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List candles;
    public final CoinView coinView;
    public final Timeframe timeframe;

    public OutcomeSimulationJob(List candles, CoinView coinView, Timeframe timeframe, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.candles = candles;
        this.coinView = coinView;
        this.timeframe = timeframe;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        MarketRegime regime = this.coinView.regime;
        kotlin.ResultKt.throwOnFailure($result);
        List closes = this.candles;
        // With no candles the start falls back to the coin's indicator price, so an empty list
        // still yields a summary.
        double start = !closes.isEmpty() ? ((Candle) kotlin.collections.CollectionsKt.last(closes)).close : this.coinView.indicators.lastClose;
        LogisticModel model = new LogisticModel();
        List<double[]> path = MonteCarlo.simulatePaths(start, this.coinView.simVol, this.coinView.finalScore, this.timeframe.horizon, 20, regime, model);
        List<double[]> paths = MonteCarlo.simulatePaths(start, this.coinView.simVol, this.coinView.finalScore, this.timeframe.horizon, 1000, regime, model);
        ArrayList finalPrices = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(paths, 10));
        for (double[] simulated : paths) {
            // Each simulated array must hold at least horizon + 1 entries, because index horizon
            // is read as the path's final price.
            finalPrices.add(new Double(simulated[this.timeframe.horizon]));
        }
        List outcome = kotlin.collections.CollectionsKt.sorted(finalPrices);
        int wins = 0;
        if (!outcome.isEmpty()) {
            Iterator it = outcome.iterator();
            while (it.hasNext()) {
                Object count = it.next();
                // Only prices strictly above start count, so a path that ends exactly at start is
                // not a win. For example, 537 winning paths give a probUp of 53.7.
                if (((Number) count).doubleValue() > start) {
                    if (++wins < 0) {
                        kotlin.collections.CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
        }
        // 1000 paths, so wins / 10 is the percentage of paths ending above the start
        double probUp = ((double) wins) / 10.0d;
        double median = Statistics.percentile(outcome, 0.5d);
        double p20 = Statistics.percentile(outcome, 0.2d);
        // The summary carries the 20-path set for drawing, not the 1000 paths used for the
        // statistics, together with the 0.2, 0.5 and 0.8 percentiles and the start price.
        return new OutcomeSummary(path, probUp, median, p20, Statistics.percentile(outcome, 0.8d), start);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new OutcomeSimulationJob(this.candles, this.coinView, this.timeframe, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OutcomeSimulationJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
