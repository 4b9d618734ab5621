/*
 * R8 names of androidx.core's NotificationCompat.Builder (i_2) and NotificationManagerCompat (q_2)
 * as the app's notifier reads them: the fields it fills (p.icon small icon, e title, f text,
 * g content intent, c() auto-cancel) are handed on to a real NotificationCompat.Builder by a(),
 * and q_2.a posts through NotificationManagerCompat.
 */
package a1

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class i_2(private val context: Context, private val channelId: String) {
    @JvmField val p = Notification()
    @JvmField var e: CharSequence? = null
    @JvmField var f: CharSequence? = null
    @JvmField var g: PendingIntent? = null
    private var autoCancel = false

    fun c() {
        autoCancel = true
    }

    fun a(): Notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(p.icon)
        .setContentTitle(e)
        .setContentText(f)
        .setContentIntent(g)
        .setAutoCancel(autoCancel)
        .build()

    companion object {
        /** setContentTitle/setContentText limit the length themselves. */
        @JvmStatic
        fun b(text: CharSequence?): CharSequence? = text
    }
}

class q_2(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    @android.annotation.SuppressLint("MissingPermission")
    fun a(id: Int, notification: Notification) = manager.notify(id, notification)
}
