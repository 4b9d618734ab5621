/*
 * The trade plans a user can pick: take profit and stop loss as multiples of the ATR. The backtests,
 * the signal levels and the paper trader's auto TP/SL all use the chosen plan.
 */
package app.quant

enum class Plan(val id: String, val label: String, val targetAtr: Double, val stopAtr: Double) {
    TIGHT("tight", "Tight", 2.0, 1.0),
    BALANCED("balanced", "Balanced", 3.0, 1.5),
    WIDE("wide", "Wide", 4.5, 2.0),
}
