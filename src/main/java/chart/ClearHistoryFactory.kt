/*
 * The rememberSaveable initialiser of the Track tab's clear-history dialog flag: a state that
 * starts false (hidden).
 */
package chart

class ClearHistoryFactory(val kind: Int) : () -> N.Z_2 {
    override fun invoke(): N.Z_2 = androidx.compose.runtime.mutableStateOf<Any?>(false)
}
