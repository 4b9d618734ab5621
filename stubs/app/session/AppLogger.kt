/* Stand-in for the Google Mobile Ads SDK's client logger (no registry serves the SDK): errors go to the log under "Ads". */
package app.session

import android.util.Log

object AppLogger {
    @JvmStatic
    fun logError(message: String, error: Throwable?) {
        Log.e("Ads", message, error)
    }
}
