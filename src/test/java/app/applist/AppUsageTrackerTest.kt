package app.applist

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import com.elletor.quickforce.model.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUsageTrackerTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppsLoaded.await()
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        PackageProvider.pendingPackages.clear()
        listOf("com.example.one", "com.example.two", "com.example.three").forEach {
            PackageProvider.pendingPackages.add(AppInfo(nameApp = it, packageName = it))
        }
        val usage = context.getSystemService(UsageStatsManager::class.java)
        val now = System.currentTimeMillis()
        listOf("com.example.one", "com.example.two").forEach {
            shadowOf(usage).addEvent(it, now - 60_000, UsageEvents.Event.MOVE_TO_FOREGROUND)
        }
    }

    @After
    fun tearDown() {
        AppsLoaded.stopTracking()
    }

    @Test
    fun recentAppsAreTheUsedOnesLeavingOutTheWhiteList() {
        PackageProvider.pendingPackages[1].isWhiteList = true
        val refreshed = mutableListOf<Boolean>()
        AppUsageTracker.addListener(object : AppUsageTracker.AppListener {
            override fun onRefreshed() {
                refreshed += true
            }
        })

        AppUsageTracker.refresh(context)

        assertEquals(listOf("com.example.one"), AppUsageTracker.recentApps.map { it.packageName })
        assertTrue(AppUsageTracker.recentApps.all { it.isCheckSelected })
        assertEquals(listOf(true), refreshed)
    }

    @Test
    fun refreshBuildsTheListAgainAfterTheAppsHaveLoaded() {
        PackageProvider.pendingPackages.clear()
        AppUsageTracker.refresh(context)
        assertTrue(AppUsageTracker.recentApps.isEmpty())

        listOf("com.example.one", "com.example.two").forEach {
            PackageProvider.pendingPackages.add(AppInfo(nameApp = it, packageName = it))
        }
        AppUsageTracker.refresh(context)

        assertEquals(listOf("com.example.one", "com.example.two"), AppUsageTracker.recentApps.map { it.packageName })
    }
}
