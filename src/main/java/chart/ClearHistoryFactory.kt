/*
 * The rememberSaveable initialiser of the Track tab's clear-history dialog flag: a state that
 * starts false (hidden).
 */
package chart

class ClearHistoryFactory(val kind: Int) : () -> androidx.compose.runtime.MutableState<Any?> {
    override fun invoke(): androidx.compose.runtime.MutableState<Any?> = androidx.compose.runtime.mutableStateOf<Any?>(false)
}
