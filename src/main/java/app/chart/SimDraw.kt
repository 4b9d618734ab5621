package app.chart

// Drawing state of a simulation: its price paths (each the price at each step from the start to the
// horizon), the animation progress, whether it is still running, the median if known, and the start value.
internal data class SimDraw(
    val paths: List<DoubleArray>,
    val progress: Float,
    val running: Boolean,
    val median: Double?,
    val start: Double,
)
