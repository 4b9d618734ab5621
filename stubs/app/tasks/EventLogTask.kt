/*
 * Stand-in for the Google Mobile Ads SDK's event-log task (no registry serves the SDK): with no ads
 * backend the event goes to the log, tagged "Ads".
 */
package app.tasks

import android.util.Log
import com.google.android.gms.internal.ads.Wl

class EventLogTask(
    private val sink: Wl,
    private val eventName: String,
    private val params: Array<out android.util.Pair<*, *>>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        Log.d("Ads", eventName + params.joinToString(", ", " {", "}") { "${it.first}=${it.second}" })
    }
}
