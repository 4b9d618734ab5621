package app.quant

/** Risk metrics: annualized volatility, VaR/CVaR, Sharpe, beta/correlation, grade, max drawdown and simulated paths. */
data class Risk(
    val annVol: Double,
    val var95: Double,
    val cvar: Double,
    val sharpe: Double,
    val beta: Double?,
    val corr: Double?,
    val grade: String,
    val mdd: Double,
    val sims: List<DoubleArray>
)
