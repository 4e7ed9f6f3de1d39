package com.elletor.quickforce.appmodule.service

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.applist.AppUsageTracker
import app.applist.AppsLoaded
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity
import com.elletor.quickforce.flashlightmodule.FlashlightActivity
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun toolsNotificationShowsTheCountAndOpensBoostCleanAndFlashlight() {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The Application's own app load and the tracking it starts would refill the list.
        AppsLoaded.await()
        AppsLoaded.stopTracking()
        AppUsageTracker.recentApps += listOf(AppInfo(packageName = "com.example.a"), AppInfo(packageName = "com.example.b"))

        // The Application's own start of the service is set aside: this one comes from the boot
        // broadcast, which the manifest's ServiceStarter turns into a start the way this Android
        // version allows.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(AppService::class.java.name, start.component!!.className)

        val service = Robolectric.buildService(AppService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(1000, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("app_running_channel", notification.channelId)
        val views = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("2 " + app.getString(R.string.app_activated), views.findViewById<TextView>(R.id.tv_notify_boost).text.toString())

        fun tap(id: Int): List<Intent> {
            views.findViewById<View>(id).performClick()
            return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        }
        val boost = tap(R.id.ll_action_boost)
        assertEquals(listOf(HomeActivity::class.java.name, NotifySplashActivity::class.java.name), boost.map { it.component!!.className })
        assertEquals("click_tools", boost[1].getStringExtra("FROM"))
        // (Boost's action is not checked: Robolectric's PendingIntent keeps the Intent object that
        // AppService goes on to reuse for Clean, where Android keeps a copy.)
        assertEquals("ACTION_CLEAN", tap(R.id.ll_action_clean)[1].action)
        val flashlight = tap(R.id.ll_action_flashlight).single()
        assertEquals(FlashlightActivity::class.java.name, flashlight.component!!.className)
        assertEquals(2, flashlight.getIntExtra("KEY_COMMAND", 0))
    }
}
