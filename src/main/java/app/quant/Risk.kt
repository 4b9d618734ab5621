package app.quant

/** Risk metrics: annualized volatility, VaR/CVaR, Sharpe, beta/correlation, grade, max drawdown and simulated paths. */
data class Risk(
    val volatility: Double,
    val var95: Double,
    val cvar95: Double,
    val sharpe: Double,
    val beta: Double?,
    val correlation: Double?,
    val grade: String,
    val maxDrawdown: Double,
    val sims: List<DoubleArray>
)
