/* One mark-price reading of a symbol: the price and its time in ms (DispatchLambda kind 6). */
package app.model

data class Tick(val value: Double, val time: Long)
