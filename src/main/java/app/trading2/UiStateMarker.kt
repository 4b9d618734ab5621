/*
 * Members of the CoinWidgetsKt facade under the R8 name the compiled list rows read
 * (UiStateMarker): the signed dollar amount of a paper trade, as formatSignedDollars gives it.
 */
package app.trading2

import app.quant.NumberFormats

object UiStateMarker {
    /** "+$12.34" or "−$5.00" */
    @JvmStatic
    fun formatSignedDollars(d1: Double): String = (if (d1 >= 0.0) "+$" else "−$") + NumberFormats.formatFixed(2, Math.abs(d1))
}
