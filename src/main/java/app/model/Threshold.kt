/* The level a price chart draws its dashed line at and colours its path against (DispatchLambda kind 9). */
package app.model

data class Threshold(val level: Double)
