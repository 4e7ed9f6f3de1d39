package com.elletor.quickforce.wifiscanmodule.activity

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.applist.PreferenceStore
import app.wifi.scan.ScanTask
import app.wifi.scan.ShadowArpTable
import app.wifi.scan.joinCafe
import app.wifisecurity.ui.SecurityScannedFragment
import app.wifisecurity.ui.WifiScanResultFragment
import com.airbnb.lottie.LottieDrawable
import com.phone.manager.clean.security.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** The scan from the state it has once the key is verified: the checks, then the report. */
@Implements(ScanTask::class)
class ShadowVerifiedScan {
    @RealObject
    lateinit var task: ScanTask

    @Implementation
    protected fun run() {
        task.client.listener = task.state
        task.runChecks(ArrayList<Any>())
    }
}

@RunWith(RobolectricTestRunner::class)
class WifiSecurityActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bssid = "aa:bb:cc:dd:ee:ff"

    /** Wi-Fi "Cafe" with the given security, on loopback addresses only; location granted. */
    private fun wifi(connected: Boolean, capabilities: String = "[WPA2-PSK-CCMP][ESS]") {
        joinCafe(app, bssid, capabilities)
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setNetworkInfo(
            ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun shownPage(activity: WifiSecurityActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container_view)

    @Test
    fun withoutLocationPermissionTheScreenAsksForIt() {
        val activity = Robolectric.buildActivity(WifiSecurityActivity::class.java).setup().get()
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun scanEndsInTheErrorAtTheRefusedKeyVerificationAndWithoutWifi() {
        for (connected in listOf(true, false)) {
            ShadowToast.reset()
            wifi(connected)
            Robolectric.buildActivity(WifiSecurityActivity::class.java).setup()
            idleUntil { ShadowToast.getLatestToast() != null }
            assertEquals(app.getString(R.string.error_default), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    @Config(shadows = [ShadowVerifiedScan::class, ShadowArpTable::class])
    fun reportAtRiskListsTheChecksAndASafeOneShowsTheSecurePage() {
        app.applicationInfo.targetSdkVersion = 32
        ShadowArpTable.table = "127.0.0.1|$bssid"
        wifi(true, "[ESS]")
        val risky = Robolectric.buildActivity(WifiSecurityActivity::class.java).setup().get()
        idleUntil { shownPage(risky) is WifiScanResultFragment }
        val list = (shownPage(risky) as WifiScanResultFragment).resultList
        assertEquals(5, list.adapter!!.itemCount)

        wifi(true)
        val safe = Robolectric.buildActivity(WifiSecurityActivity::class.java).setup().get()
        idleUntil { shownPage(safe) is SecurityScannedFragment }
        assertTrue(shownPage(safe) is SecurityScannedFragment)
        // Its finishing animation, once over, opens the result screen once.
        val finished = shownPage(safe) as SecurityScannedFragment
        idleUntil { finished.scanAnimation.composition != null }
        (finished.scanAnimation.drawable as LottieDrawable).endAnimation()
        assertEquals(1, generateSequence { shadowOf(safe).nextStartedActivity }.count())
        assertTrue(PreferenceStore.getConfigString("net_config", "").split(",").contains("\"Cafe\""))
    }
}
