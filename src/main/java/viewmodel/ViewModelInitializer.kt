package viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * An initializer description to define how to create a ViewModel for particular [clazz]
 * given a set of [CreationExtras]
 *
 * @param clazz A ViewModel class for which [initializer] function defines how to instantiate it
 * @param initializer A function that creates a ViewModel of [clazz] type given a set of
 * [CreationExtras]
 */
public class ViewModelInitializer<T : ViewModel>(
    public val clazz: KClass<T>,
    public val initializer: (CreationExtras) -> T
)
