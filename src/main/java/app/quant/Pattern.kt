package app.quant

/** A detected chart pattern: its name, direction, weight and kind. */
data class Pattern(val name: String, val dir: Int, val w: Double, val kind: String)
