/*
 * Pairs each macro input with its score; defaults mean absent data, score zero.
 */
package app.candles

import app.market2.Cpi
import app.market2.FearGreed

data class Macro(val cpi: Cpi? = null, val cpiScore: Double = 0.0, val fg: FearGreed? = null, val fgScore: Double = 0.0)
