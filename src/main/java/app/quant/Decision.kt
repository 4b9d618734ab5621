package app.quant

/** Decision for a signal, with its reason in [noSignalReason]. */
data class Decision(
    @JvmField val direction: String?,
    @JvmField val noSignalReason: String,
    @JvmField val score: Double,
    @JvmField val upP: Double,
    @JvmField val conviction: Int,
    @JvmField val alignedFactors: Int,
    @JvmField val totalFactors: Int,
    @JvmField val backtest: BacktestSummary?,
    @JvmField val belowTarget: Boolean
)
