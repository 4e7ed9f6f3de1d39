package com.elletor.quickforce.boostermodule.activity

import app.applist.assertListAboveButton
import app.applist.layOutRows
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppUsageTracker
import app.applist.AppsLoaded
import app.applist.PackageProvider
import app.permission.OverlayDialog
import app.permission.PermissionDialog
import com.elletor.quickforce.appmodule.activity.ActivityResult
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService
import com.elletor.quickforce.boostermodule.service.showButton
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ListAppRunningActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppsLoaded.await()
        AppsLoaded.stopTracking()
        listOf("com.example.one", "com.example.two", "com.example.three").forEach {
            PackageProvider.pendingPackages.add(AppInfo(nameApp = it, packageName = it))
        }
        val usage = context.getSystemService(UsageStatsManager::class.java)
        listOf("com.example.one", "com.example.two").forEach {
            shadowOf(usage).addEvent(it, System.currentTimeMillis() - 60_000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        }
        AppUsageTracker.refresh(context)
    }

    @After
    fun tearDown() {
        AppsLoaded.stopTracking()
        ForceAppRunningService.pendingApps.clear()
        ForceAppRunningService.forceStopActive = false
    }

    /** Selection work runs on the IO dispatcher: waits until the count reads [count]. */
    private fun awaitCount(activity: ListAppRunningActivity, count: String) {
        val numApp = activity.findViewById<TextView>(R.id.tv_num_app)
        val end = System.currentTimeMillis() + 5000
        while (numApp.text.toString() != count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(count, numApp.text.toString())
    }

    private fun open(): ListAppRunningActivity {
        val activity = Robolectric.buildActivity(ListAppRunningActivity::class.java).setup().get()
        awaitCount(activity, "2")
        val list = activity.findViewById<RecyclerView>(R.id.rcv)
        assertListAboveButton(list, activity.findViewById(R.id.tv_boost))
        list.layOutRows()
        return activity
    }

    @Test
    fun boostForceStopsTheTickedAppsAndEndsOnTheResult() {
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(context, ForceAppRunningService::class.java).flattenToString())
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rcv)
        assertEquals(listOf("com.example.one", "com.example.two"), AppUsageTracker.recentApps.map { it.packageName })

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cb_select).performClick()
        awaitCount(activity, "1")
        activity.findViewById<View>(R.id.tv_boost).performClick()

        val start = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.action == "ACT_FORCE_STOP" }
        assertTrue(activity.isFinishing)
        val service = Robolectric.buildService(ForceAppRunningService::class.java, start).create().startCommand(0, 1).get()
        assertEquals("package:com.example.one", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        showButton(service, "Force stop")
        showButton(service, "OK")
        shadowOf(Looper.getMainLooper()).idle()

        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .map { it.component?.className }.toList()
        assertTrue(ActivityResult::class.java.name in started)
        val result = Robolectric.buildActivity(ActivityResult::class.java).setup().get()
        assertTrue(result.findViewById<TextView>(R.id.tv_title).text.startsWith("(1/1 "))
    }

    @Test
    fun withoutOverlayAccessBoostAsksForThePermissions() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = open()

        activity.findViewById<View>(R.id.tv_boost).performClick()

        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
    }

    @Test
    fun withoutTheAccessibilityServiceBoostOpensTheGuideOverTheSettings() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = open()

        activity.findViewById<View>(R.id.tv_boost).performClick()
        val dialog = ShadowDialog.getLatestDialog() as OverlayDialog
        dialog.findViewById<View>(R.id.tv_ok).performClick()

        // The guide is started last, over the settings.
        assertEquals(ActivityGuideAccessibility::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun stopOpensTheAppsSettingsPageWithTheForceCloseGuideOverIt() {
        val activity = open()
        activity.findViewById<RecyclerView>(R.id.rcv).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.btn_stop).performClick()

        val guide = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityGuideForceClose::class.java.name, guide.component!!.className)
        assertEquals("package:com.example.one", shadowOf(activity).nextStartedActivity.dataString)
        // Its close button takes it away.
        val shown = Robolectric.buildActivity(ActivityGuideForceClose::class.java, guide).setup().get()
        shown.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(shown.isFinishing)
    }
}
