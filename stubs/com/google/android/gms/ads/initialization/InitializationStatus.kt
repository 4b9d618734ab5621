/* Stand-in for the Google Mobile Ads SDK's initialization callback types (no registry serves the SDK). */
package com.google.android.gms.ads.initialization

interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
