/*
 * The pro chart's pieces under their compiled names in D1: the chart WebView factory and the kline
 * message handler (ChartCallback kinds 1 and 2), and the initial saved states of the screen (kind
 * 11: the EMA, VWAP and Volume toggles, all on; 12: the order amount text, empty; 13: auto TP/SL, on).
 */
package D1

typealias ChartViewFactory = chart.ChartCallback
typealias i_2 = chart.ChartCallback

class SaveableInit(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(
        when (kind) {
            11 -> Triple(true, true, true)
            12 -> ""
            else -> true
        },
    )
}
