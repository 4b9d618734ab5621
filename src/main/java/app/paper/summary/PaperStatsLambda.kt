/* The Paper tab's stats item (compiled form): equity, win rate, profit factor and return. */
package app.paper.summary

import N.emit
import app.market2.PaperStats
import app.trading2.PaperStatsRow

class PaperStatsLambda(val stats: PaperStats, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as N.o_2).emit { PaperStatsRow(stats) }
}
