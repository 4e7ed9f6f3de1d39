package app.imageutil

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Utility to manage notification channels for notifications.
 */
object NotificationChannelHelper {
    /**
     * Creates the channel if the manager does not have it yet.
     *
     * @param channel     the notification manager
     * @param channelId   the channel id
     * @param channelName the channel name
     * @param channelDesc the channel description
     * @param lightColor  the light color of the channel
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.O)
	fun createChannel(
        channel: NotificationManager,
        channelId: String, channelName: String,
        channelDesc: String, lightColor: Int
	) {

        // Repeated calls do nothing. An already created channel keeps its settings, including the
        // light color passed here.
        if (channel.getNotificationChannel(channelId) == null) {
            val notificationChannel =
                NotificationChannel(
                    channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationChannel.lockscreenVisibility =
                Notification.VISIBILITY_PUBLIC
            notificationChannel.description = channelDesc
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = lightColor
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            // The lights, vibration and badge settings must be set before this call to take
            // effect.
            channel.createNotificationChannel(notificationChannel)
        }
    }
}
