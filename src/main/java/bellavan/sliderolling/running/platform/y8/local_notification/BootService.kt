/*
 * Posts at most one local notification per start and then stops. onStartCommand reads the stored
 * text from AppPreGameBox and, when there is any, creates the channel, builds the notification and
 * posts it under a fixed id. It always finishes with stopSelf, so each start is a single pass with
 * nothing left running.
 */
package bellavan.sliderolling.running.platform.y8.local_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.share.AppPreGameBox

/**
 * Started by the splash: posts the notification text that the remote config stored, if any, as a
 * local notification, then stops.
 */
class BootService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val text = AppPreGameBox.getInstance().notification
        // An empty string is the preference's default, and it posts nothing; the service still
        // stops below.
        if (text.isNotEmpty()) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26; creating one whose id already exists
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
            }
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.flash_game_box)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .build()
            // Because the id is fixed, a later post replaces this notification instead of adding
            // another one.
            manager.notify(NOTIFICATION_ID, notification)
        }
        stopSelf(startId)
        // Not sticky, so the system does not restart the service after killing the process.
        return START_NOT_STICKY
    }

    companion object {
        const val CHANNEL_ID = "game_box"
        const val NOTIFICATION_ID = 1
    }
}
