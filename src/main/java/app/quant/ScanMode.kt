/*
 * The signal filters a user can pick; each turns on a set of SetupFilter gates
 * (SignalEngine.gatesFor): Strict all, Standard all but Deflated Sharpe, Classic none.
 */
package app.quant

enum class ScanMode(val id: String, val label: String) {
    STRICT("strict", "Strict"),
    STANDARD("standard", "Standard"),
    CLASSIC("classic", "Classic"),
}
