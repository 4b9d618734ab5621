package app.chart

// Drawing state of a simulation: its paths, the animation progress, whether it is still running, the median if
// known, and the start value.
internal data class SimDraw(
    val paths: List<PricePath>,
    val progress: Float,
    val running: Boolean,
    val median: Double?,
    val start: Double,
)
