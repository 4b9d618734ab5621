/* The empty extras (lifecycle's CreationExtras.Empty) that MutableCreationExtras() copies from: no key has a value. */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key

object Empty : CreationExtras() {
    override fun <T> get(key: Key<T>): T? = null
}
