/*
 * Holds typed extras in an insertion-ordered map and leaves lookup to subclasses. Equality depends
 * only on the map's entries, so instances of different subclasses with the same entries are equal.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key
import java.util.LinkedHashMap

/**
 * Extra information passed when creating a ViewModel.
 */
public abstract class CreationExtras internal constructor() {
    /**
     * A map of extras.
     */
    internal val extras: LinkedHashMap<Key<*>, Any?> = LinkedHashMap()

    /**
     * Returns the element associated with the given [key]
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    final override fun equals(other: Any?): Boolean = other is CreationExtras && extras == other.extras

    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String = "CreationExtras(extras=$extras)"
}
