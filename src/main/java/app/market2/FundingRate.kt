/*
 * A perpetual's last funding rate and the time of the next funding.
 */
package app.market2

data class FundingRate(val rate: Double, val nextFundingTime: Long)
