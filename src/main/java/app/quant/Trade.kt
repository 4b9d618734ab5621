package app.quant

/** Recorded outcome of a single trade. */
data class Trade(val win: Boolean, val r: Double, val how: String, val dir: Int, val sc: Double, val t: Long, val i: Int)
