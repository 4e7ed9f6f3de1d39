package com.elletor.quickforce.boostermodule.service

import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.applist.AppUsageTracker
import app.applist.AppsLoaded
import app.applist.PackageProvider
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import events.ForegroundRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppRunningServiceTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private var refreshes = 0

    @Subscribe
    fun onEvent(event: ForegroundRefreshEvent) {
        refreshes++
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        AppsLoaded.stopTracking()
    }

    @Test
    fun refreshesTheToolsNotificationAndWarnsOfAnAppThatStartedByItself() {
        AppsLoaded.await()
        val controller = Robolectric.buildService(AppRunningService::class.java).create().startCommand(0, 1)
        EventBus.getDefault().register(this)
        val listener = AppUsageTracker.listeners.last()
        val app = AppInfo(nameApp = "Chat", packageName = "com.example.chat")
        PackageProvider.pendingPackages.add(app)
        shadowOf(context.getSystemService(UsageStatsManager::class.java))
            .addEvent(app.packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND)

        // The foreground monitor polls the usage events each second.
        val end = System.currentTimeMillis() + 5000
        while (refreshes == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, refreshes)
        assertTrue(app in AppUsageTracker.recentApps)

        listener.appAutoStart(app)
        shadowOf(Looper.getMainLooper()).idle()
        val reminder = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1001)
        val text = reminder.contentView.apply(context, null).findViewById<TextView>(R.id.reminder_text).text.toString()
        assertEquals("Chat " + context.getString(R.string.auto_start_not_allow), text)

        // Within the reminder interval the warning comes as a toast.
        listener.appAutoStart(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(text, ShadowToast.getTextOfLatestToast())

        controller.destroy()
        assertTrue(listener !in AppUsageTracker.listeners)
    }
}
