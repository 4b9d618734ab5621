package app.quant

/** Decision for a signal, with its reason in [why]. */
data class Decision(
    val dir: String?,
    val why: String,
    val score: Double,
    val upP: Double,
    val conv: Int,
    val agree: Int,
    val nf: Int,
    val cal: BacktestSummary?,
    val belowTarget: Boolean
)
