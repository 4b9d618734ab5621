/*
 * Turns one coin's indicators and flows into its call: the eleven factor scores of FactorCatalog,
 * the market regime and the weights adapted to it, the weighted score and the up probability, the
 * candle patterns, the risk flags, and the Decision with the reason texts the coin card shortens,
 * passed through SetupFilter's gates for the chosen ScanMode.
 */
package app.quant

import app.candles.CoinFlag
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object SignalEngine {
    /** Keys of the factors that come from the candles alone (the backtested part of the score). */
    private val candleKeys = listOf("trend", "momentum", "meanrev", "volflow", "patterns")

    private fun c(x: Double) = Statistics.clamp(x, -1.0, 1.0)

    @Suppress("UNCHECKED_CAST")
    private val baseWeights get() = FactorCatalog.factorWeights as Map<String, Double>

    /** Candle-only factors: trend, momentum, mean reversion, volume flow and patterns. */
    private fun candleFactors(ind: IndicatorResult, patternScore: Double): Map<String, Double> {
        val s = Statistics::sign
        val p = ind.lastClose
        val stack = (s(p - ind.ema20) + s(ind.ema20 - ind.ema50) + s(ind.ema50 - ind.ema200)) / 3
        val trend = stack * Statistics.clamp(ind.adx / 30, 0.3, 1.0) * (if (s(ind.plusDi - ind.minusDi) == s(stack)) 1.0 else 0.6)
        val atr = if (ind.atr > 0) ind.atr else Double.POSITIVE_INFINITY
        val momentum = (c(ind.macdHistogram / (0.3 * atr)) + c(ind.roc / 2) + c((ind.rsi - 50) / 25)) / 3
        val rsiExtreme = if (ind.rsi > 70) -(ind.rsi - 70) / 30 else if (ind.rsi < 30) (30 - ind.rsi) / 30 else 0.0
        val meanrev = c((c(-ind.bollingerZ / 2.5) + c(rsiExtreme * 2)) / 2)
        val volflow = (c(ind.volumeDelta * 3) + c(ind.cvdSlope * 2) + c(ind.obvSlope * 2) + c((p - ind.vwap) / atr)) / 4
        return linkedMapOf("trend" to c(trend), "momentum" to c(momentum), "meanrev" to meanrev,
            "volflow" to c(volflow), "patterns" to c(patternScore))
    }

    /** The candle-only score in [-1, 1]: the candle factors with their catalog weights. */
    fun technicalScore(ind: IndicatorResult, patternScore: Double): Double = technical(candleFactors(ind, patternScore))

    private fun technical(f: Map<String, Double>): Double =
        candleKeys.sumOf { (f[it] ?: 0.0) * baseWeights.getValue(it) } / candleKeys.sumOf { baseWeights.getValue(it) }

    /**
     * All eleven factors. Derivatives: taker buy/sell ratio, funding and long/short (contrarian),
     * open interest with the 24-candle move, liquidations (shorts squeezed is bullish); null
     * inputs are left out. [btc] gives relative strength; [macroScore] and [sentimentScore] are
     * cpiScore and fearGreedScore.
     */
    fun factors(
        ind: IndicatorResult, pattern: PatternResult, deriv: Deriv?, fundingRate: Double?,
        whale: TradeFlow, liq: LiquidationFlow, book: OrderBookSnapshot?, btc: IndicatorResult?,
        macroScore: Double, sentimentScore: Double,
    ): Factors {
        val f = LinkedHashMap<String, Double>()
        val candle = candleFactors(ind, pattern.score)
        val d = ArrayList<Double>()
        deriv?.takerBuySellRatio?.let { d.add(c((it - 1) * 5)) }
        fundingRate?.let { d.add(c(-it / 0.0005)) }
        deriv?.longShortRatio?.let { d.add(c(1 - it)) }
        deriv?.openInterestChange?.let { d.add(c(Statistics.sign(ind.return24Candles) * it * 10)) }
        if (liq.longVolume + liq.shortVolume > 0) d.add((liq.shortVolume - liq.longVolume) / (liq.shortVolume + liq.longVolume))
        val flows = whale.buyVolume + whale.sellVolume
        val depth = if (book == null) 0.0 else book.bidDepth + book.askDepth
        for (key in FactorCatalog.factorKeys) {
            f[key as String] = candle[key] ?: when (key) {
                "deriv" -> if (d.isEmpty()) 0.0 else d.average()
                "whale" -> if (whale.tradeCount > 0 && flows > 0) (whale.buyVolume - whale.sellVolume) / flows else 0.0
                "book" -> if (depth > 0) (book!!.bidDepth - book.askDepth) / depth else 0.0
                "relstr" -> if (btc == null) 0.0 else c((ind.return24Candles - btc.return24Candles) * 10)
                "macro" -> c(macroScore)
                else -> c(sentimentScore)
            }
        }
        return Factors(f, fundingRate != null)
    }

    /** Falling inflation (YoY below the previous YoY) is bullish. */
    fun cpiScore(yoy: Double?, prevYoy: Double?): Double =
        if (yoy == null || prevYoy == null) 0.0 else c((prevYoy - yoy) * 2)

    /** Fear & Greed read contrarian: extreme fear is bullish, extreme greed bearish. */
    fun fearGreedScore(value: Double?): Double = if (value == null) 0.0 else c((50 - value) / 50)

    fun regime(ind: IndicatorResult): MarketRegime = when {
        ind.adx >= 25 -> MarketRegime.TREND
        ind.bollingerWidthPercentile >= 80 -> MarketRegime.HIGH_VOL
        else -> MarketRegime.RANGE
    }

    /** FactorCatalog's weights adapted to the regime (and without derivatives if none), summing to 1. */
    fun weights(regime: MarketRegime, hasFutures: Boolean): LinkedHashMap<String, Double> {
        val tilt = when (regime) {
            MarketRegime.TREND -> mapOf("trend" to 1.5, "momentum" to 1.3, "meanrev" to 0.4)
            MarketRegime.RANGE -> mapOf("trend" to 0.5, "momentum" to 0.8, "meanrev" to 1.8, "book" to 1.2)
            MarketRegime.HIGH_VOL -> mapOf("trend" to 0.8, "meanrev" to 0.8, "volflow" to 1.2, "deriv" to 1.4, "whale" to 1.3, "book" to 1.2)
        }
        val w = LinkedHashMap<String, Double>()
        for ((k, v) in baseWeights) w[k] = if (k == "deriv" && !hasFutures) 0.0 else v * (tilt[k] ?: 1.0)
        val total = w.values.sum()
        for (k in w.keys) w[k] = w.getValue(k) / total
        return w
    }

    fun score(factors: Factors, weights: Map<String, Double>): Double =
        factors.factorMap.entries.sumOf { (k, v) -> v * (weights[k] ?: 0.0) }

    /** Probability of an up move over the horizon from the score (logistic, 0.5 at score 0). */
    fun upProbability(score: Double): Double = 1 / (1 + exp(-4 * score))

    /** Patterns on the last closed candle (the last candle of the list is still forming). */
    fun detectPatterns(candles: List<Candle>): PatternResult = patternsAt(candles, candles.size - 2)

    internal fun patternsAt(candles: List<Candle>, i: Int): PatternResult {
        val found = ArrayList<Pattern>()
        if (i < 21) return PatternResult(0.0, found, i)
        val k = candles[i]
        val p = candles[i - 1]
        val body = abs(k.close - k.open)
        val range = max(k.high - k.low, 1e-12)
        val upper = k.high - max(k.open, k.close)
        val lower = min(k.open, k.close) - k.low
        if (k.close > k.open && p.close < p.open && k.close >= p.open && k.open <= p.close) found.add(Pattern("Bullish engulfing", 1, 0.6, "candle"))
        if (k.close < k.open && p.close > p.open && k.close <= p.open && k.open >= p.close) found.add(Pattern("Bearish engulfing", -1, 0.6, "candle"))
        if (lower >= 2 * body && upper <= body && body / range > 0.05) found.add(Pattern("Hammer", 1, 0.4, "candle"))
        if (upper >= 2 * body && lower <= body && body / range > 0.05) found.add(Pattern("Shooting star", -1, 0.4, "candle"))
        if (body / range <= 0.05) found.add(Pattern("Doji", 0, 0.2, "candle"))
        val prev = candles.subList(i - 20, i)
        if (k.close > prev.maxOf { it.high }) found.add(Pattern("Breakout (20-candle high)", 1, 0.7, "breakout"))
        if (k.close < prev.minOf { it.low }) found.add(Pattern("Breakdown (20-candle low)", -1, 0.7, "breakout"))
        val recent = candles.subList(i - 9, i + 1)
        val before = candles.subList(i - 19, i - 9)
        val highs = recent.maxOf { it.high } - before.maxOf { it.high }
        val lows = recent.minOf { it.low } - before.minOf { it.low }
        if (highs > 0 && lows > 0) found.add(Pattern("Higher highs and lows", 1, 0.5, "structure"))
        if (highs < 0 && lows < 0) found.add(Pattern("Lower highs and lows", -1, 0.5, "structure"))
        return PatternResult(c(found.sumOf { it.dir * it.w }), found, i)
    }

    /** NEW (new listing), THIN (24h quote volume under 5M), PUMP/DUMP (24h change beyond ±25%). */
    fun riskFlags(isNew: Boolean, quoteVolume24h: Double?, changePct24h: Double?): ArrayList<CoinFlag> {
        val flags = ArrayList<CoinFlag>()
        if (isNew) flags.add(CoinFlag.NEW)
        if (quoteVolume24h != null && quoteVolume24h < 5e6) flags.add(CoinFlag.THIN)
        if (changePct24h != null && changePct24h >= 25) flags.add(CoinFlag.PUMP)
        if (changePct24h != null && changePct24h <= -25) flags.add(CoinFlag.DUMP)
        return flags
    }

    fun gatesFor(mode: ScanMode): Set<ValidationGate> = when (mode) {
        ScanMode.STRICT -> SetupFilter.enabledGates
        ScanMode.STANDARD -> SetupFilter.enabledGates - ValidationGate.DSR
        ScanMode.CLASSIC -> emptySet()
    }

    /**
     * The call for one coin. The first failing check leaves no direction and gives the reason:
     * risk flags, a weak score, the technical score against it, too few aligned factors, the
     * higher timeframe ([htf], the higher timeframe's technical score) unchecked or against it, the
     * backtest missing or below [minAccuracy]; then the gates of [mode].
     */
    fun decide(
        score: Double, factors: Factors, backtest: BacktestResult?, htf: Double?, flags: List<CoinFlag>,
        minAccuracy: Int, edge: Edge?, flow: FlowEdge?, mode: ScanMode,
    ): Decision {
        val f = factors.factorMap
        val side = if (score >= 0) 1 else -1
        val readings = f.values.filter { abs(it) >= 0.05 }
        val nf = readings.size
        val agree = readings.count { it * side > 0 }
        val conv = (100 * min(1.0, abs(score) / 0.5) * agree / max(1, nf)).roundToInt()
        val summary = if (backtest == null) null else if (side > 0) backtest.longSide else backtest.shortSide
        val cal = summary?.let { bucketSummary(backtest!!, side, technical(f)) ?: BacktestSummary.withBucket(it, false) }
        val below = cal != null && cal.trades > 0 && cal.winRate < minAccuracy
        val tech = technical(f)
        val why = when {
            flags.isNotEmpty() -> "risky coin: " + flags.joinToString(", ") { it.description }
            abs(score) < 0.12 -> ""
            tech * side < 0.05 -> "technical score ${NumberFormats.formatSignedFixed(tech)} does not confirm"
            agree < 0.6 * nf -> "factors disagree ($agree of $nf aligned)"
            htf == null -> "higher timeframe not checked yet"
            htf * side < 0 -> "higher-timeframe trend disagrees"
            cal == null || cal.trades == 0 -> "backtest too small (0 trades, need 25)"
            below -> "backtest win rate ${NumberFormats.formatFixed(0, cal!!.winRate)}% below your $minAccuracy% target"
            else -> null
        }
        val dir = if (why == null) (if (side > 0) "UP" else "DOWN") else null
        val decision = Decision(dir, why ?: "", score, upProbability(score), conv, agree, nf, cal, below)
        return SetupFilter.applyGates(decision, edge, flow, gatesFor(mode))
    }

    /** The side's trades whose entry score was at least as strong as [tech], if 25 or more. */
    private fun bucketSummary(bt: BacktestResult, side: Int, tech: Double): BacktestSummary? {
        val trades = (bt.trades as List<Trade>).filter { it.dir == side && abs(it.sc) >= abs(tech) }
        return if (trades.size >= 25) summarize(trades, true) else null
    }

    internal fun summarize(trades: List<Trade>, bucket: Boolean): BacktestSummary {
        val wins = trades.count { it.win }
        val gain = trades.filter { it.r > 0 }.sumOf { it.r }
        val loss = -trades.filter { it.r < 0 }.sumOf { it.r }
        val avgR = if (trades.isEmpty()) 0.0 else trades.sumOf { it.r } / trades.size
        return BacktestSummary(
            trades.size, wins, if (trades.isEmpty()) 0.0 else 100.0 * wins / trades.size, avgR,
            if (loss > 0) gain / loss else if (gain > 0) Double.POSITIVE_INFINITY else 0.0,
            trades.count { it.how == "TP" }, trades.count { it.how == "SL" },
            // the expectancy field is an Int: hundredths of R per trade
            (avgR * 100).roundToInt(), bucket,
        )
    }
}
