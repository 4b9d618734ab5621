/*
 * Copies the given instance's entries into this object's own map at construction, so later changes
 * to the source's map do not appear here.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key

/**
 * Implementation of [CreationExtras] that holds its own copy of the extras.
 *
 * @param initialExtras initial extras to be copied from.
 */
public class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    /**
     * Creates an instance copied from the [Empty] extras.
     */
    public constructor() : this(Empty)

    init {
        super.extras.putAll(initialExtras.extras)
    }

    /**
     * A missing key returns null.
     */
    override fun <T> get(key: Key<T>): T? = extras[key] as T?
}
