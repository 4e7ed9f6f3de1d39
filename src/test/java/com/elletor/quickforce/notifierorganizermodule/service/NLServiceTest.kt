package com.elletor.quickforce.notifierorganizermodule.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.service.notification.StatusBarNotification
import android.widget.TextView
import app.prefs.SalPreferences
import com.phone.manager.clean.security.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NLServiceTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SalPreferences.instance = null
        NLService.pendingNotifications.clear()
    }

    @After
    fun tearDown() {
        NLService.pendingNotifications.clear()
    }

    private fun install(packageName: String) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; name = packageName }
        })
    }

    private fun posted(packageName: String, title: String): StatusBarNotification {
        val intent = PendingIntent.getActivity(context, 0, Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE)
        val notification = Notification.Builder(context, "channel")
            .setContentTitle(title)
            .setContentText("text of $title")
            .setContentIntent(intent)
            .build()
        return StatusBarNotification(packageName, packageName, 1, null, Process.myUid(), 0, notification,
            Process.myUserHandle(), null, System.currentTimeMillis())
    }

    @Test
    fun hidesOtherAppsNotificationsExceptIgnoredOnesAndSumsThemUp() {
        context.getSharedPreferences("sal_pref", 0).edit()
            .putBoolean("KEY_STATES_NOTIFIER_ORGANIZER", true)
            .putString("KEY_PUT_LIST_PACKAGE", "[\"com.example.ignored\"]")
            .commit()
        install("com.example.chat")
        install("com.example.ignored")
        val service = Robolectric.buildService(NLService::class.java).create().get()

        service.onNotificationPosted(posted("com.example.chat", "New message"))
        service.onNotificationPosted(posted("com.example.ignored", "Ignored"))

        assertEquals(listOf("New message"), NLService.pendingNotifications.map { it.title })
        assertEquals("text of New message", NLService.pendingNotifications[0].text)
        assertEquals(
            "com.elletor.quickforce.notifierorganizermodule.NOTIFICATION_LISTENER",
            shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last().action
        )
        val manager = context.getSystemService(NotificationManager::class.java)
        val summary = shadowOf(manager).getNotification(102)
        assertNotNull(summary)
        val view = summary.contentView.apply(context, null)
        assertEquals("1", view.findViewById<TextView>(R.id.txt_count_notify).text.toString())
    }

    @Test
    fun leavesNotificationsAloneWhileTheOrganizerIsOff() {
        install("com.example.chat")
        val service = Robolectric.buildService(NLService::class.java).create().get()

        service.onNotificationPosted(posted("com.example.chat", "New message"))

        assertEquals(0, NLService.pendingNotifications.size)
    }
}
