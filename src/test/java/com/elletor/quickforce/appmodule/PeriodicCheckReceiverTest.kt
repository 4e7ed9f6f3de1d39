package com.elletor.quickforce.appmodule

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.applist.AppUsageTracker
import app.applist.PreferenceStore
import com.elletor.quickforce.appmodule.activity.RemindActivity
import com.elletor.quickforce.model.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PeriodicCheckReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun manyAppsRunningWhileTheUserIsElsewhere() {
        RemindActivity.lastRemindType = 0
        QuickForceApplication.isAppForeground = true
        QuickForceApplication.isAppBackground = true
        QuickForceApplication.isInitialized = false
        AppUsageTracker.recentApps.clear()
        repeat(6) { AppUsageTracker.recentApps.add(AppInfo(packageName = "app.$it")) }
    }

    private fun tick() = PeriodicCheckReceiver().onReceive(app, Intent(Intent.ACTION_TIME_TICK))

    @Test
    fun tickPostsTheBoosterReminderOnceWithinFiveMinutes() {
        tick()
        val reminder = manager.activeNotifications.firstOrNull { it.id == 1245 }
        assertNotNull(reminder)
        // Many apps running: the booster reminder, whose button opens the booster.
        val button = shadowOf(reminder!!.notification.deleteIntent).savedIntent
        assertEquals("ACTION_BOOSTER", button.action)
        assertEquals("boot_remind_notify", button.getStringExtra("FROM"))
        assertEquals(2, RemindActivity.lastRemindType)

        manager.cancel(1245)
        tick()
        assertNull(manager.activeNotifications.firstOrNull { it.id == 1245 })
    }

    @Test
    fun noReminderOnceTurnedOffInSettings() {
        app.getSharedPreferences("phone_manager", Context.MODE_PRIVATE).edit().clear().commit()
        PreferenceStore.putBoolean("TAG_IS_ENABLE_REMINDER", false)
        tick()
        assertNull(manager.activeNotifications.firstOrNull { it.id == 1245 })
    }
}
