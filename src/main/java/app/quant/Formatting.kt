/*
 * The short top-level names the screens import for NumberFormats' functions, and the factor
 * catalog's keys and labels as typed top-level values.
 */
package app.quant

fun fmtFix(digits: Int, value: Double): String = NumberFormats.formatFixed(digits, value)

fun fmtSig(sig: Int, value: Double): String = NumberFormats.formatSignificant(sig, value)

fun fmtSmart(value: Double): String = NumberFormats.formatSmart(value)

fun formatPrice(value: Double): String = NumberFormats.formatSmart(value)

fun formatFixed(digits: Int, value: Double): String = NumberFormats.formatFixed(digits, value)

fun formatCompact(value: Double): String = NumberFormats.formatCompact(value)

fun formatSignedPercent(digits: Int, value: Double): String = NumberFormats.formatSignedPercent(digits, value)

fun formatSmart(value: Double): String = NumberFormats.formatSmart(value)

@Suppress("UNCHECKED_CAST")
val factorKeys: List<String> get() = FactorCatalog.factorKeys as List<String>

@Suppress("UNCHECKED_CAST")
val factorLabels: Map<String, Pair<String, String>> get() = FactorCatalog.getFactorGroups() as Map<String, Pair<String, String>>
