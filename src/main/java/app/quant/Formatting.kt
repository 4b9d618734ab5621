/*
 * The factor catalog's keys and labels as typed top-level values.
 */
package app.quant

@Suppress("UNCHECKED_CAST")
val factorKeys: List<String> get() = FactorCatalog.factorKeys as List<String>

@Suppress("UNCHECKED_CAST")
val factorLabels: Map<String, Pair<String, String>> get() = FactorCatalog.getFactorGroups() as Map<String, Pair<String, String>>
