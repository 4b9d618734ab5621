/*
 * Reacts to a TradeRecord in one of two ways, chosen by kind. Kind 0 posts a tap-to-open
 * notification for the record's symbol, and any other kind plays the default notification sound.
 * The notification path builds a PendingIntent to MainActivity that carries the symbol, fills the
 * builder from notifications.NotificationBuilder with a title and body taken from the record, and posts it under an id
 * derived from the symbol. The sound path shares SignalAlerts.lastSoundAt with every other
 * instance, so the 4-second cooldown holds across all notifiers, not per object.
 */
package app.ui2

import android.app.PendingIntent
import android.content.Intent
import com.smhsignalpro.app.MainActivity
import android.media.RingtoneManager
import android.os.Build
import app.market2.TradeRecord
import app.util.Outlines
import com.smhsignalpro.app.SmhApp

class SignalNotifier(val app: SmhApp, val kind: Int) : (TradeRecord) -> Unit {
    override fun invoke(record: TradeRecord) {
        when (kind) {
            0 -> {
                val symbol = record.symbol
                val smhApp = this.app
                // Below API 33 no check is made; from 33 on, the notification is built only when
                // androidx.core.content.ContextCompat.checkSelfPermission returns 0 for the POST_NOTIFICATIONS string, and otherwise the record
                // is dropped with no fallback.
                if (Build.VERSION.SDK_INT < 33 ||
                    androidx.core.content.ContextCompat.checkSelfPermission(smhApp, "android.permission.POST_NOTIFICATIONS") == 0
                ) {
                    // The request code is the symbol's, so a newer signal's extra does not replace
                    // the one an older notification of another symbol opens.
                    val contentIntent = PendingIntent.getActivity(
                        smhApp,
                        symbol.hashCode(),
                        Intent(smhApp, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("symbol", symbol),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )

                    val builder = notifications.NotificationBuilder(smhApp, "signals")
                    builder.notification.icon = 2131165217
                    val baseAsset = symbol.removeSuffix("USDT")
                    val direction = record.direction
                    // Any direction other than exactly "UP" or "DOWN", including null or
                    // lower-case values, yields NEUTRAL.
                    val word = if ("UP" == direction) "BULLISH" else if ("DOWN" == direction) "BEARISH" else "NEUTRAL"
                    builder.contentTitle = notifications.NotificationBuilder.limitCharSequenceLength("$baseAsset $word")
                    val backtestPercent = record.accuracy
                    val conviction = record.conviction
                    val reason = record.reason
                    // The body is the result of Outlines.builderOf on the literal pieces and the two numbers,
                    // with reason appended last.
                    builder.contentText = notifications.NotificationBuilder.limitCharSequenceLength(
                        Outlines.builderOf("Backtest ", backtestPercent, "% \u00b7 conviction ", conviction, " \u00b7 ")
                            .append(reason).toString()
                    )
                    builder.contentIntent = contentIntent
                    builder.setAutoCancel()
                    val notification = builder.build()

                    try {
                        val managerCompat = notifications.NotificationPoster(smhApp)
                        // The id is symbol.hashCode(), so every signal for one symbol reuses the
                        // same id.
                        managerCompat.notify(symbol.hashCode(), notification)
                    } catch (_: SecurityException) {
                    }
                }
            }

            else -> {
                // Audible tick for new signals. Cooldown prevents rapid bursts.
                val smhApp = this.app
                val cutoffMs = System.currentTimeMillis()
                // Example: a sound at 10 000 ms blocks one at 12 500 ms (2 500 < 4 000) and allows
                // one at 14 000 ms.
                if (cutoffMs - SignalAlerts.lastSoundAt >= 4_000L) {
                    // The timestamp is stored before playback, so a failed or missing ringtone
                    // still uses up the cooldown.
                    SignalAlerts.lastSoundAt = cutoffMs
                    try {
                        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        // A device with no default notification sound gets null here and stays
                        // silent.
                        if (defaultUri != null) {
                            val ringtone = RingtoneManager.getRingtone(smhApp, defaultUri)
                            ringtone?.play()
                        }
                    } catch (_: RuntimeException) {
                    }
                }
            }
        }
    }
}
