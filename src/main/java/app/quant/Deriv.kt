package app.quant

/** Derivatives features. */
data class Deriv(val oiChg: Double?, val oiVal: Double?, val ls: Double?, val taker: Double?)
