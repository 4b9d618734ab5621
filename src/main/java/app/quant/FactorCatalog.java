/*
 * Static catalog of eleven scoring factors, set up once when the class loads. factorKeys fixes the
 * key list. factorGroups pairs each key with a display name and a description, and factorWeights
 * pairs each key with a numeric weight. All three use the same keys in the same order.
 */
package app.quant;

import collect.CollectionsHelper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import maps.NavDestination;
import tuple.MetricGroup;

public abstract class FactorCatalog {

    public static final Object factorGroups;
    public static final LinkedHashMap factorWeights;
    /**
     * A new factor needs its key here and an entry in both tables below to keep the three aligned.
     */
    public static final List factorKeys = CollectionsHelper.listOf(new String[]{"trend", "momentum", "meanrev", "volflow", "deriv", "whale", "book", "relstr", "patterns", "macro", "sent"});

    static {
        MetricGroup[] groups = new MetricGroup[]{new MetricGroup("trend", new MetricGroup("Trend", "EMA 20/50/200 + ADX")), new MetricGroup("momentum", new MetricGroup("Momentum", "MACD, ROC, RSI")), new MetricGroup("meanrev", new MetricGroup("Mean reversion", "RSI extremes, Bollinger z")), new MetricGroup("volflow", new MetricGroup("Volume flow", "Delta, CVD, OBV, VWAP")), new MetricGroup("deriv", new MetricGroup("Derivatives", "Funding, OI, L/S, taker, liquidations")), new MetricGroup("whale", new MetricGroup("Whale trades", "Large spot trades, 15 min")), new MetricGroup("book", new MetricGroup("Order book", "Bid/ask depth ±1%")), new MetricGroup("relstr", new MetricGroup("Relative strength", "vs BTC")), new MetricGroup("patterns", new MetricGroup("Patterns", "Candles, breakouts, structure")), new MetricGroup("macro", new MetricGroup("Macro (CPI)", "US inflation trend")), new MetricGroup("sent", new MetricGroup("Sentiment", "Fear & Greed"))};
        factorGroups = NavDestination.mapOf(groups);
        // Weights sum to 1.00 (0.13 + 0.11 + 0.06 + 0.11 + 0.13 + 0.09 + 0.07 + 0.07 + 0.09 + 0.07
        // + 0.07), so changing one weight needs an offsetting change elsewhere to keep that total.
        MetricGroup[] metricGroups = new MetricGroup[]{new MetricGroup("trend", Double.valueOf(0.13d)), new MetricGroup("momentum", Double.valueOf(0.11d)), new MetricGroup("meanrev", Double.valueOf(0.06d)), new MetricGroup("volflow", Double.valueOf(0.11d)), new MetricGroup("deriv", Double.valueOf(0.13d)), new MetricGroup("whale", Double.valueOf(0.09d)), new MetricGroup("book", Double.valueOf(0.07d)), new MetricGroup("relstr", Double.valueOf(0.07d)), new MetricGroup("patterns", Double.valueOf(0.09d)), new MetricGroup("macro", Double.valueOf(0.07d)), new MetricGroup("sent", Double.valueOf(0.07d))};
        factorWeights = NavDestination.linkedMapOf(metricGroups);
    }

    /**
     * The field is declared Object, so this cast is where a non-Map value would fail with
     * ClassCastException.
     */
    public static Map getFactorGroups() {
        return (Map) factorGroups;
    }
}
