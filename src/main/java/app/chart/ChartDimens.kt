/* Spacing of the compiled-form cards: the gap between a card's text and its control. */
package app.chart

object ChartDimens {
    @JvmField
    val gap = 12f
}
