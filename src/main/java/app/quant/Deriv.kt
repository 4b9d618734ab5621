package app.quant

/** Derivatives features. */
data class Deriv(val openInterestChange: Double?, val openInterestValue: Double?, val longShortRatio: Double?, val takerBuySellRatio: Double?)
