/*
 * The number formats of the outcome simulation card under the names it calls them by: NumberFormats'
 * fixed, price and signed-percent formats.
 */
package analysis

import app.quant.NumberFormats

object Formats {
    fun number(digits: Int, value: Double): String = NumberFormats.formatFixed(digits, value)

    fun price(value: Double): String = NumberFormats.formatSmart(value)

    fun signedPercent(digits: Int, value: Double): String = NumberFormats.formatSignedPercent(digits, value)
}
