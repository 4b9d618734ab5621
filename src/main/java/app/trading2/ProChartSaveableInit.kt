/*
 * The initial saved states of the pro chart screen (kind 11: the EMA, VWAP and Volume toggles, all
 * on; 12: the order amount text, empty; 13: auto TP/SL, on).
 */
package app.trading2

class ProChartSaveableInit(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(
        when (kind) {
            11 -> Triple(true, true, true)
            12 -> ""
            else -> true
        },
    )
}
