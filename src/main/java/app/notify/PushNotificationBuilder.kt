/*
 * Prepares popup notification support at construction. It inflates a RemoteViews from the popup
 * layout, and on Android O and later it registers a high-importance channel whose id and name are
 * both NOTIFY_PUSH_CHANNEL.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.widget.RemoteViews
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import androidx.core.app.NotificationManagerCompat

class PushNotificationBuilder(val context: QuickForceApplication) {

    val remoteViews = RemoteViews(context.packageName, R.layout.remoteview_popup)
    /**
     * Set only inside the Android O branch, so it stays null on older versions.
     */
    private var notifier: NotificationManagerCompat? = null
    /**
     * Built for every version, unlike notifier.
     */
    val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O, hence the version check.
            val mChannel = NotificationChannel(
                NOTIFY_PUSH_CHANNEL,
                NOTIFY_PUSH_CHANNEL,
                NotificationManager.IMPORTANCE_HIGH
            )

            // Configure the notification channel.
            mChannel.description = "Processing Push Notification"
            val manager = NotificationManagerCompat.from(context)
            notifier = manager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(mChannel)
            }
        }
    }

    companion object {
        private const val NOTIFY_PUSH_CHANNEL = "NOTIFY_PUSH_CHANNEL"
    }
}
