package app.wifi

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.wifiscanmodule.reciver.NotificationCleanReceiver
import com.elletor.quickforce.wifiscanmodule.service.NewWifiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/** A new Wi-Fi network brings up the reminder; "later" takes it away. */
@RunWith(RobolectricTestRunner::class)
class WifiStateReceiverTest {

    @Before
    fun reset() {
        // The app in the background, no reminder showing, and none of the start's services counted.
        QuickForceApplication.isAppBackground = true
        QuickForceApplication.isAppForeground = true
        QuickForceApplication.isInitialized = false
        shadowOf(QuickForceApplication.instance).clearStartedServices()
    }

    @Test
    fun newNetworkBringsTheReminderAndLaterCancelsIt() {
        val app = QuickForceApplication.instance
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Airport")
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        app.registerWifiReceiver()

        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network))
        var started: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedService
            Thread.sleep(20)
        }
        assertEquals(NewWifiService::class.java.name, started!!.component!!.className)
        assertEquals("\"Airport\"", started.getStringExtra("new_wifi_path"))

        // Without the overlay permission the service posts notification 100.
        Robolectric.buildService(NewWifiService::class.java, started).create().startCommand(0, 1)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(shadowOf(notifications).getNotification(100))

        app.sendBroadcast(Intent(app, NotificationCleanReceiver::class.java).putExtra("notifyID", 100))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(notifications).getNotification(100))
    }
}
