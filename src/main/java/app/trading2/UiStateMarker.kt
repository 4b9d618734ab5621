/*
 * Members of the CoinWidgetsKt facade under the R8 name the compiled list rows read
 * (UiStateMarker): the signed dollar amount of a paper trade, as formatSignedDollars gives it.
 */
package app.trading2

object UiStateMarker {
    /** "+$12.34" or "−$5.00": the facade's top-level formatSignedDollars */
    @JvmStatic
    fun formatSignedDollars(d1: Double): String = app.trading2.formatSignedDollars(d1)
}
