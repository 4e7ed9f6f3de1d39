package com.elletor.quickforce.appmodule

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.applist.AppUsageTracker
import app.applist.AppsLoaded
import app.applist.PreferenceStore
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundReminderListenerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun moreAppsRunningThanTheLimit() {
        QuickForceApplication.isInitialized = false
        // The Application's own app load ends in a refresh of the running apps: let it end first.
        AppsLoaded.await()
        AppsLoaded.stopTracking()
        repeat(6) { AppUsageTracker.recentApps.add(AppInfo(packageName = "app.$it")) }
    }

    /** The charger is plugged in: the broadcast reaches the battery monitor that the Application registered. */
    private fun plugIn() {
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pluggingInPostsTheChargingReminder() {
        plugIn()
        val notification = manager.activeNotifications.single { it.id == 1245 }.notification
        // Android 12 and later get the simple layout.
        assertEquals(R.layout.notification_charing_simple, notification.contentView.layoutId)
    }

    @Test
    fun noChargingReminderOnceTurnedOff() {
        PreferenceStore.putBoolean("TAG_IS_ENABLE_REMINDER", false)
        plugIn()
        assertNull(manager.activeNotifications.firstOrNull { it.id == 1245 })
    }
}
