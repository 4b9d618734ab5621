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
    val symbol: String, val candles: List<Candle>, val ind: IndicatorResult,
    val tick: Ticker?, val reg: MarketRegime,
    val weights: LinkedHashMap<String, Double>, val factors: Factors, val score: Double,
    val upP: Double, val decision: Decision, val pattern: PatternResult,
    val bt: BacktestResult?, val book: OrderBookSnapshot?, val htf: Double?,
    val deriv: Deriv?, val funding: FundingRate?, val whale: TradeFlow, val liq: LiquidationFlow,
    val edge: Edge?, val flow: FlowEdge?, val simVol: Double, val risk: ArrayList<CoinFlag>,
    val checking: Boolean
) {
    /**
     * Reads the calibration win rate from the decision, and is null whenever decision.cal is null.
     */
    val decisionScore: Double? get() = decision.cal?.winRate
}
