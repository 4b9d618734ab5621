/*
 * The values of a SparseArrayCompat as an Iterable (chart.PaintHolder's node searches; kind 2 of R8's
 * merged class, the only one read): androidx.collection's valueIterator.
 */
package util

import androidx.collection.SparseArrayCompat
import androidx.collection.valueIterator

class ValueIterable<T>(private val items: SparseArrayCompat<T>, private val kind: Int) : Iterable<T> {
    override fun iterator(): Iterator<T> = items.valueIterator()
}
