/*
 * Immutable CPI reading: index value, year-over-year and optional month-over-month change, and its
 * yoy history.
 */
package app.market2

data class Cpi(val date: String, val index: Double, val yoy: Double, val mom: Double?, val prevYoy: Double?, val history: List<CpiPoint>)
