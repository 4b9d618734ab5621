/*
 * Members of the CoinWidgetsKt facade under the R8 name the compiled list rows read
 * (UiStateMarker): the signed dollar amount of a closed paper trade.
 */
package app.trading2

object UiStateMarker {
    /** "+$12.34" or "−$5.00" */
    @JvmStatic
    fun formatSignedDollars(d1: Double): String = signedDollars(d1)
}
