/*
 * Stand-in for the Google Mobile Ads SDK's ad-request configuration and client flag registry (no
 * registry serves the SDK), as ComposeHelpers' ad helpers read them. The stand-in's client turns every
 * flag off: read answers false.
 */
package app.adclient

import android.os.Bundle

class AdRequestConfig(@JvmField val extras: Bundle?)

class ClientRegistry private constructor() {
    @JvmField val flags = Flags()

    class Flags {
        fun read(flag: Any?): Any? = false
    }

    companion object {
        @JvmField val instance = ClientRegistry()
    }
}
