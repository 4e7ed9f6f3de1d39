/*
 * Gives the notification manager a listener that does nothing when its notification is posted or
 * cancelled.
 */
package app.media.session

import android.app.Notification
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class NoOpNotificationListener : PlayerNotificationManager.NotificationListener {

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) = Unit

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) = Unit
}
