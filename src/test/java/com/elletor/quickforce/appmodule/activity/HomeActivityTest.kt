package com.elletor.quickforce.appmodule.activity

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.os.Process
import android.widget.TextView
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
}
