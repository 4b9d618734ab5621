/*
 * lifecycle-viewmodel's default ViewModelProvider factory (a), for owners that bring none: the public
 * NewInstanceFactory, which builds a ViewModel through its no-argument constructor.
 */
package z1

import androidx.lifecycle.ViewModelProvider

object a_2 {
    @JvmField
    val a: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
}
