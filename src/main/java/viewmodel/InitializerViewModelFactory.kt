/*
 * Creates a ViewModel by passing the given extras to the first initializer whose clazz equals the
 * requested class. If several match, the earliest wins, and if none matches it throws
 * IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Factory used to create ViewModel objects from predefined [initializers]
 */
internal class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : MutableExtrasFactory {
    override fun <T : ViewModel> createWithExtras(modelClass: Class<T>, extras: MutableCreationExtras): T {
        val clazz = modelClass.kotlin
        return initializers.firstOrNull { it.clazz == clazz }?.initializer?.invoke(extras) as T?
            ?: throw IllegalArgumentException("No initializer set for given class ${clazz.simpleName}")
    }
}
