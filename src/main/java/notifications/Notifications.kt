/*
 * androidx.core's NotificationCompat.Builder and NotificationManagerCompat as the app's notifier
 * uses them: the fields it fills (notification.icon small icon, contentTitle, contentText,
 * contentIntent, setAutoCancel()) are handed on to a real NotificationCompat.Builder by build(),
 * and NotificationPoster.notify posts through NotificationManagerCompat.
 */
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NotificationBuilder(private val context: Context, private val channelId: String) {
    @JvmField val notification = Notification()
    @JvmField var contentTitle: CharSequence? = null
    @JvmField var contentText: CharSequence? = null
    @JvmField var contentIntent: PendingIntent? = null
    private var autoCancel = false

    fun setAutoCancel() {
        autoCancel = true
    }

    fun build(): Notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(notification.icon)
        .setContentTitle(contentTitle)
        .setContentText(contentText)
        .setContentIntent(contentIntent)
        .setAutoCancel(autoCancel)
        .build()

    companion object {
        /** setContentTitle/setContentText limit the length themselves. */
        @JvmStatic
        fun limitCharSequenceLength(text: CharSequence?): CharSequence? = text
    }
}

class NotificationPoster(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    @android.annotation.SuppressLint("MissingPermission")
    fun notify(id: Int, notification: Notification) = manager.notify(id, notification)
}
