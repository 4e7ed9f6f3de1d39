package com.elletor.quickforce.appmodule.activity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationCleanActivityTest {
    @Test
    fun cancelsTheGivenNotificationAndFinishes() {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build()
        manager.notify(1245, notification)
        manager.notify(7, notification)

        val intent = Intent(context, NotificationCleanActivity::class.java).putExtra("notifyID", 1245)
        val activity = Robolectric.buildActivity(NotificationCleanActivity::class.java, intent).create().get()

        assertTrue(activity.isFinishing)
        assertEquals(listOf(7), manager.activeNotifications.map { it.id })
    }
}
