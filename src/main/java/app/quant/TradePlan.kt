package app.quant

/** Planned trade: direction, entry, stop, two targets and reward-to-risk ratio. */
data class TradePlan(
    val side: String,
    val entry: Double, val stop: Double, val target: Double, val stretchTarget: Double,
    val riskReward: Double
)
