/* A trade plan's price band as the detail chart reads it: from the lower to the upper of stop and target. */
package analysis

import app.quant.TradePlan

val TradePlan.lower: Double get() = minOf(stop, target)
val TradePlan.upper: Double get() = maxOf(stop, target)
