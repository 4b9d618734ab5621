/*
 * Holds one scanned coin's complete result as an immutable value: the raw market data, derived
 * indicators and scores, the decision, and its flow and risk context. A whole coin can therefore
 * be replaced in one step. Nullable fields mark inputs that may be missing for that coin.
 */
package app.candles

import app.market2.FundingRate
import app.market2.Ticker
import app.quant.BacktestResult
import app.quant.Candle
import app.quant.Decision
import app.quant.Deriv
import app.quant.Edge
import app.quant.Factors
import app.quant.FlowEdge
import app.quant.IndicatorResult
import app.quant.LiquidationFlow
import app.quant.MarketRegime
import app.quant.OrderBookSnapshot
import app.quant.PatternResult
import app.quant.TradeFlow

data class CoinView(
    val symbol: String, val candles: List<Candle>, @JvmField val indicators: IndicatorResult,
    val ticker: Ticker?, @JvmField val regime: MarketRegime,
    val weights: LinkedHashMap<String, Double>, val factorModel: Factors, @JvmField val finalScore: Double,
    val upP: Double, @JvmField val decision: Decision, val patterns: PatternResult,
    val bt: BacktestResult?, val book: OrderBookSnapshot?, val confirmationScore: Double?,
    val derivatives: Deriv?, val funding: FundingRate?, val whale: TradeFlow, val liq: LiquidationFlow,
    @JvmField val edge: Edge?, val flow: FlowEdge?, @JvmField val simVol: Double, val risk: List<CoinFlag>,
    val checking: Boolean
) {
    /**
     * Reads the calibration win rate from the decision, and is null whenever decision.backtest is null.
     */
    fun decisionScore(): Double? = decision.backtest?.winRate
}
