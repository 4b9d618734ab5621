/*
 * Holds one backtest's output: the trade list, metrics, overall, long-side and short-side
 * summaries, and a final equity value, all fixed at construction.
 */
package app.quant;

import java.util.ArrayList;

public final class BacktestResult {
    /**
     * Untyped list stored by reference, since the constructor copies nothing, so later changes
     * made by the caller show through here.
     */
    public final ArrayList trades;
    public final Metrics metrics;
    public final BacktestSummary overall;
    public final BacktestSummary longSide;
    public final BacktestSummary shortSide;
    public final double equity;

    public BacktestResult(ArrayList trades, Metrics metrics, BacktestSummary overall, BacktestSummary longSide, BacktestSummary shortSide, double equity) {
        this.trades = trades;
        this.metrics = metrics;
        this.overall = overall;
        this.longSide = longSide;
        this.shortSide = shortSide;
        this.equity = equity;
    }
}
