/*
 * What the signal notifiers share: the time of the last alert sound (SignalNotifier kind 1 keeps a
 * 4-second cooldown across all notifiers), and the `signals` notification channel they post on,
 * which the Application creates at start.
 */
package app.ui2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object SignalAlerts {
    @JvmField
    @Volatile
    var lastSoundAt = 0L

    @JvmStatic
    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel("signals", "Signals", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
    }
}
