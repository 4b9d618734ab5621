/*
 * One dated year-over-year value, used in Cpi's history list.
 */
package app.market2

data class CpiPoint(val date: String, val yoy: Double)
