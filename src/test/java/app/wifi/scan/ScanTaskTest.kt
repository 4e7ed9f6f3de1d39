package app.wifi.scan

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.support.v4.media.WifiScanListener
import org.robolectric.RuntimeEnvironment
import com.lorlebex.wifisdk.wifiscan.WifiScanClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.util.concurrent.CompletableFuture

/** The native ARP table, as the test sets it. */
@Implements(WifiScanClient::class)
class ShadowArpTable {
    @Implementation
    protected fun arpScan(): String = table

    companion object {
        var table = ""
    }
}

/** Joins the Wi-Fi network "Cafe" with the given security, whose addresses are all loopback. */
fun joinCafe(context: Context, bssid: String, capabilities: String) {
    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifiManager.isWifiEnabled = true
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setSSID("Cafe")
    shadowOf(info).setBSSID(bssid)
    shadowOf(info).setNetworkId(1)
    shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
    shadowOf(wifiManager).setConnectionInfo(info)
    shadowOf(wifiManager).setScanResults(listOf(ShadowScanResult.newInstance("Cafe", bssid, capabilities, -50, 2412)))
    // 127.0.0.1 as the platform stores it (lowest byte first): the gateway is this device.
    shadowOf(wifiManager).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
}

/** The five checks that follow a verified key, on a Wi-Fi network whose addresses are all loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArpTable::class])
class ScanTaskTest {
    private val context = RuntimeEnvironment.getApplication()
    private val bssid = "aa:bb:cc:dd:ee:ff"

    /**
     * Runs the checks on the network "Cafe" with the given security and ARP table, and the hosts
     * that answered a ping ("ip|name"); the scores of checks 1 to 5.
     */
    private fun scores(capabilities: String, arpTable: String, vararg pinged: String): List<Int> {
        joinCafe(context, bssid, capabilities)
        // The SDK reads the ARP table natively only for apps that target less than 33.
        context.applicationInfo.targetSdkVersion = 32
        ShadowArpTable.table = arpTable

        val client = WifiScanClient(WifiScanClient.ContextHolder(context))
        var report: ScanReport? = null
        client.listener = object : WifiScanListener() {
            override fun onScanDone(scanReport: ScanReport) {
                report = scanReport
            }
        }
        ScanTask(client, client.listener).runChecks(ArrayList<Any>(pinged.map { CompletableFuture.completedFuture(it) }))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("\"Cafe\"", report!!.ssid)
        return report!!.results.map { it.score }
    }

    @Test
    fun openNetworkAndForeignGatewayMacAreAtRisk() {
        assertEquals(listOf(1, 1, 0, 0, 0), scores("[ESS]", "127.0.0.1|11:22:33:44:55:66||127.0.0.2|$bssid"))
    }

    @Test
    fun wpa2NetworkWhoseGatewayIsTheAccessPointIsSafe() {
        assertEquals(listOf(0, 0, 0, 0, 0), scores("[WPA2-PSK-CCMP][ESS]", "127.0.0.1|$bssid"))
    }

    @Test
    fun aHostThatAnsweredButIsNotInTheArpTableStillGivesTheReport() {
        assertEquals(listOf(0, 0, 0, 0, 0), scores("[WPA2-PSK-CCMP][ESS]", "127.0.0.1|$bssid", "127.0.0.3|printer"))
    }
}
