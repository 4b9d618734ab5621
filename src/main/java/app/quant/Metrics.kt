/*
 * A backtest's aggregate figures over all its trades: the per-trade Sharpe ratio of R and the
 * deepest drawdown of the cumulative R curve (in R, ≤ 0).
 */
package app.quant

data class Metrics(val sharpe: Double, val maxDrawdown: Double)
