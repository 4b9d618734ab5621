/* A coin's price levels as the detail chart reads them: the trade plan, its band from the lower to the upper of stop and target. */
package analysis

import app.quant.TradePlan

typealias PriceLevels = TradePlan

val PriceLevels.lower: Double get() = minOf(stop, target)
val PriceLevels.upper: Double get() = maxOf(stop, target)
