/*
 * androidx.lifecycle's ViewModelProvider.Factory as InitializerViewModelFactory implements it: a real
 * Factory whose create(modelClass, extras) hands on to createWithExtras, with the extras copied into
 * the viewmodel package's MutableCreationExtras.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

interface MutableExtrasFactory : ViewModelProvider.Factory {
    fun <T : ViewModel> createWithExtras(modelClass: Class<T>, extras: MutableCreationExtras): T

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        createWithExtras(modelClass, MutableCreationExtras().also { it.extras.putAll(extras.extras) })
}
