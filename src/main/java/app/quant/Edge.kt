package app.quant

/** Edge statistics for a direction, with meta-labeling results and Kelly sizing. */
data class Edge(
    val dir: Int,
    val n: Int,
    val wins: Int,
    val wr: Double,
    val wilsonLower: Double,
    val breakEven: Double,
    val sharpe: Double,
    val dsr: Double,
    val hurst: Double,
    val hmmBull: Double,
    val hmmBear: Double,
    val hmmSide: Double,
    val garchSigma: Double,
    val sampleSigma: Double,
    val metaProb: Double?,
    val metaUseful: Boolean,
    val metaOosBase: Double?,
    val metaOosTaken: Double?,
    val metaOosTakenN: Int,
    @JvmField val kellyPct: Double
)
