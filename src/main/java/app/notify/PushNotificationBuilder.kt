package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.widget.RemoteViews
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import f0.e0

class PushNotificationBuilder(private val context: QuickForceApplication) {

    private val remoteViews = RemoteViews(context.packageName, R.layout.remoteview_popup)
    private var notifier: e0? = null

    init {
        // Notification channels exist only from API 26, so on older releases no channel is created
        // and notifier stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                NOTIFY_PUSH_CHANNEL,
                NOTIFY_PUSH_CHANNEL,
                NotificationManager.IMPORTANCE_HIGH
            )

            // Configure the notification channel.
            mChannel.description = "Processing Push Notification"
            val manager = e0(context)
            notifier = manager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                e0.b_2.a(manager.b, mChannel)
            }
        }
    }

    companion object {
        /**
         * This one string is both the channel id and its user-visible name.
         */
        private const val NOTIFY_PUSH_CHANNEL = "NOTIFY_PUSH_CHANNEL"
    }
}
