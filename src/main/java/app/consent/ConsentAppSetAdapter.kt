/*
 * Logs form load failures, builds a value chosen by the integer kind, reads a package's signatures
 * and sends an app set request to a remote service over a Binder transaction. The accept call
 * unpacks its two untyped arguments into a service client and a callback, wraps the callback in a
 * stub, and writes it into the request parcel. The companion builds a ViewModelProvider, taking
 * the factory and creation extras from the owner when it supplies defaults.
 */
package app.consent

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Parcel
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
import h3.d_2

/**
 * kind decides what a_4 returns, and the secondary constructor always sets it to 2 whatever its
 * argument holds.
 */
open class ConsentAppSetAdapter(@JvmField val kind: Int) : h_2, N_2, d_2 {

    constructor(requestParams: Y2.f_2) : this(2)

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

    fun isCustomSequence(sequence: CharSequence): Boolean {
        return sequence is i1.a_2
    }

    /**
     * Both casts run before any parcel is obtained, so a wrong argument type throws
     * ClassCastException with nothing to recycle.
     */
    override fun accept(client: Any?, completionSource: Any?) {
        val appSetServiceImpl: P2.e_2 = client as Y2.b_2
        val callback = completionSource as g3.g_2

        val appSetServiceClient = appSetServiceImpl.t() as Y2.c_2
        val appSetCallbackStub = L1.g_2(callback)

        // The receiver reads a parcel in write order, so the token, marker, header and callback
        // binder must stay in this sequence.
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        @Suppress("UNUSED_VARIABLE")
        val flag = Y2.a_2.a
        // Request parameters: presence marker followed by an empty object header
        data.writeInt(1)
        F4.l_2.c0(data, F4.l_2.b0(data, 20293))
        data.writeStrongBinder(appSetCallbackStub)
        val parcel = Parcel.obtain()
        try {
            // Flags 0 makes the call wait for the reply, and readException then rethrows any
            // exception the remote side wrote.
            appSetServiceClient.l.transact(1, data, parcel, 0)
            parcel.readException()
        } finally {
            data.recycle()
            parcel.recycle()
        }
    }

    companion object {

        @JvmStatic
        fun getViewModelProvider(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = when (owner) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
                else -> z1.a_2.a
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
