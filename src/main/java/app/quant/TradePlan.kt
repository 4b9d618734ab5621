package app.quant

/** Planned trade: direction, entry, stop, two targets and reward-to-risk ratio. */
data class TradePlan(
    val dir: String,
    val entry: Double, val stop: Double, val t1: Double, val t2: Double,
    val rr: Double
)
