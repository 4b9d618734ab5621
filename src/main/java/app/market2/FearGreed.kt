/*
 * Immutable fear/greed reading holding a value, its label and a seven-point average.
 */
package app.market2

data class FearGreed(val value: Double, val label: String, val avg7: Double)
