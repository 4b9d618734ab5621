/*
 * The pro chart's initial saved states under their compiled name in D1 (kind 11: the EMA, VWAP and
 * Volume toggles, all on; 12: the order amount text, empty; 13: auto TP/SL, on).
 */
package D1

class SaveableInit(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = androidx.compose.runtime.mutableStateOf(
        when (kind) {
            11 -> Triple(true, true, true)
            12 -> ""
            else -> true
        },
    )
}
