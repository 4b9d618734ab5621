/*
 * R8 name of androidx.lifecycle's ViewModelProvider.Factory as viewmodel.InitializerViewModelFactory
 * implements it: d0_2 is a real Factory whose create(modelClass, extras) hands on to the R8-named
 * b, with the extras copied into the viewmodel package's MutableCreationExtras.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

interface d0_2 : ViewModelProvider.Factory {
    fun <T : ViewModel> b(modelClass: Class<T>, extras: viewmodel.MutableCreationExtras): T

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        b(modelClass, viewmodel.MutableCreationExtras().also { it.extras.putAll(extras.extras) })
}
