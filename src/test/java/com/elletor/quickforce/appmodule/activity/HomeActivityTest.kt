package com.elletor.quickforce.appmodule.activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.applist.PreferenceStore
import app.permission.PermissionDialog
import app.rating.RatingDialogFragment
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.boostermodule.service.AppRunningService
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun hostsTheDashboardAndToolsAndHandsOnGrantedPermissions() {
        val app = RuntimeEnvironment.getApplication()
        app.getSystemService(AppOpsManager::class.java)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(HomeActivity.isRunning)
        assertTrue(activity.mainFragment.isVisible)
        // Without usage access the dashboard asks to be tapped.
        assertEquals(activity.getString(R.string.tab_to_start), activity.findViewById<TextView>(R.id.tv_details).text.toString())

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_tools
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.toolsFragment.isVisible)
        assertFalse(activity.mainFragment.isVisible)

        // The dashboard's Wi-Fi button asked for location (1964); granted, the Wi-Fi check opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(1964, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(WifiSecurityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun boostWithoutUsageAccessAsksForItAndTheGrantStartsTrackingAndOpensTheRunningApps() {
        val app = RuntimeEnvironment.getApplication()
        val appOps = app.getSystemService(AppOpsManager::class.java)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        ShadowSettings.setCanDrawOverlays(true)
        // The device's storage, whose access Home's result handling also checks.
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(app).clearStartedServices()

        activity.findViewById<View>(R.id.container_lotte).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        dialog.findViewById<View>(R.id.btn_grant).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.action)

        // Granted in the settings; back in the app, the dashboard's result handling runs.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(AppRunningService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(ListAppRunningActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLanguageAcceptedInSettingsStartsHomeAgainInIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        language.pickGerman()

        language.findViewById<View>(R.id.btn_accept).performClick()
        val again = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, again.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val rebuilt = Robolectric.buildActivity(HomeActivity::class.java, again).setup().get()
        assertEquals("de", rebuilt.resources.configuration.locales[0].language)
    }

    @Test
    fun backAsksForARatingOnceAndARatingClosesHome() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        val rating = activity.supportFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().single()
        rating.requireView().findViewById<View>(R.id.star_5).performClick()
        assertTrue(PreferenceStore.getBoolean("Rate_us", false))
        assertTrue(activity.isFinishing)

        // Left without a rating, the dialog is not asked again: the next back leaves Home.
        PreferenceStore.putBoolean("Rate_us", false)
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        again.onBackPressed()
        again.supportFragmentManager.executePendingTransactions()
        again.supportFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().single().dismiss()
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }
}
