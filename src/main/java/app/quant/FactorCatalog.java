/*
 * Static catalog of eleven scoring factors, set up once when the class loads. factorKeys fixes the
 * key list. factorGroups pairs each key with a display name and a description, and factorWeights
 * pairs each key with a numeric weight. All three use the same keys in the same order.
 */
package app.quant;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.MapsKt;

public abstract class FactorCatalog {

    public static final Object factorGroups;
    public static final LinkedHashMap factorWeights;
    /**
     * A new factor needs its key here and an entry in both tables below to keep the three aligned.
     */
    public static final List factorKeys = CollectionsKt.listOf(new String[]{"trend", "momentum", "meanrev", "volflow", "deriv", "whale", "book", "relstr", "patterns", "macro", "sent"});

    static {
        Pair[] groups = new Pair[]{new Pair("trend", new Pair("Trend", "EMA 20/50/200 + ADX")), new Pair("momentum", new Pair("Momentum", "MACD, ROC, RSI")), new Pair("meanrev", new Pair("Mean reversion", "RSI extremes, Bollinger z")), new Pair("volflow", new Pair("Volume flow", "Delta, CVD, OBV, VWAP")), new Pair("deriv", new Pair("Derivatives", "Funding, OI, L/S, taker, liquidations")), new Pair("whale", new Pair("Whale trades", "Large spot trades, 15 min")), new Pair("book", new Pair("Order book", "Bid/ask depth ±1%")), new Pair("relstr", new Pair("Relative strength", "vs BTC")), new Pair("patterns", new Pair("Patterns", "Candles, breakouts, structure")), new Pair("macro", new Pair("Macro (CPI)", "US inflation trend")), new Pair("sent", new Pair("Sentiment", "Fear & Greed"))};
        factorGroups = MapsKt.mapOf(groups);
        // Weights sum to 1.00 (0.13 + 0.11 + 0.06 + 0.11 + 0.13 + 0.09 + 0.07 + 0.07 + 0.09 + 0.07
        // + 0.07), so changing one weight needs an offsetting change elsewhere to keep that total.
        Pair[] metricGroups = new Pair[]{new Pair("trend", Double.valueOf(0.13d)), new Pair("momentum", Double.valueOf(0.11d)), new Pair("meanrev", Double.valueOf(0.06d)), new Pair("volflow", Double.valueOf(0.11d)), new Pair("deriv", Double.valueOf(0.13d)), new Pair("whale", Double.valueOf(0.09d)), new Pair("book", Double.valueOf(0.07d)), new Pair("relstr", Double.valueOf(0.07d)), new Pair("patterns", Double.valueOf(0.09d)), new Pair("macro", Double.valueOf(0.07d)), new Pair("sent", Double.valueOf(0.07d))};
        factorWeights = MapsKt.linkedMapOf(metricGroups);
    }

    /**
     * The field is declared Object, so this cast is where a non-Map value would fail with
     * ClassCastException.
     */
    public static Map getFactorGroups() {
        return (Map) factorGroups;
    }
}
