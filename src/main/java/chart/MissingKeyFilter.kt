/*
 * A predicate that is true only for keys absent from the store's current keys, and every kind runs
 * that same check.
 */
package chart

import functions.Callback1

import androidx.lifecycle.ViewModelStore

class MissingKeyFilter(
    val store: ViewModelStore,
    val kind: Int,
) : Callback1 {

    override fun invoke(arg1: Any?): Any? {
        val key = arg1 as String
        val flag = when (kind) {
            0 -> store.keys().contains(key)
            else -> store.keys().contains(key)
        }
        return !flag
    }
}
