/*
 * Logs form load failures, builds a value chosen by the integer kind, reads a package's signatures
 * and, in its companion, builds a ViewModelProvider, taking
 * the factory and creation extras from the owner when it supplies defaults.
 */
package app.consent

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import b3.A_2
import b3.N_2
import b3.P_2
import b3.z_2
import O2.h_2

/**
 * kind decides what a_4 returns.
 */
open class ConsentAppSetAdapter(@JvmField val kind: Int) : h_2, N_2 {

    override fun g(error: E2.a_2) {
        val errorMessage = error.l
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=$errorMessage")
    }

    /**
     * Only kind 9 gives b3.a_2, and every other value, 2 included, passes z_2.b to A_2.c and wraps
     * it in P_2.
     */
    override fun a_4(): Any = when (kind) {
        9 -> b3.a_2()
        else -> {
            val instance: b3.y_2 = z_2.b
            A_2.c(instance)
            P_2(instance)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures
    }

    companion object {

        @JvmStatic
        fun getViewModelProvider(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = when (owner) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
                else -> ViewModelProvider.NewInstanceFactory.instance
            }
        ): ViewModelProvider {
            // Extras use the same owner test as the factory default, and owners without defaults
            // get Empty.
            val extras: CreationExtras = when (owner) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }
    }
}
