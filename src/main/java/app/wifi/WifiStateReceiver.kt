/*
 * Watches Wi-Fi network-state broadcasts and, once a connection completes, may start
 * NewWifiService for a network it treats as new. onReceive stores the latest WifiInfo and starts
 * connectTask on a background thread, guarded by the connecting flag. connectTask waits, rechecks
 * the stored info and posts the SSID check and service start to the main looper. Known SSIDs are
 * kept comma-joined under the "net_config" preference.
 */
package app.wifi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import permission.PermissionHelper
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.wifiscanmodule.service.NewWifiService
import java.util.concurrent.atomic.AtomicBoolean
import app.applist.PreferenceStore

class WifiStateReceiver : BroadcastReceiver() {

    /**
     * Written by onReceive and read later by connectTask and its posted block, which see the
     * latest broadcast's value.
     */
    private var connectionInfo: WifiInfo? = null
    private val connecting = AtomicBoolean(false)

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                // Only Wi-Fi changes proceed; a missing extra throws at !! and is caught below.
                if (ConnectivityManager.TYPE_WIFI == networkInfo!!.type) {
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    connectionInfo = wifiManager.connectionInfo
                    if (connectionInfo?.supplicantState == SupplicantState.COMPLETED) {
                        // compareAndSet flips false to true atomically, so overlapping broadcasts
                        // start at most one thread.
                        if (networkInfo.isConnected && connecting.compareAndSet(false, true)) {
                            Thread(connectTask).start()
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    private val connectTask = Runnable {
        connecting.set(true)
        try {
            // Short pause before rereading connectionInfo, which a later broadcast may have
            // replaced meanwhile.
            Thread.sleep(100)
            // Local copy lets the null and state checks work on one consistent value.
            val connectionInfo = connectionInfo
            if (connectionInfo != null && connectionInfo.supplicantState == SupplicantState.COMPLETED) {
                Handler(Looper.getMainLooper()).post {
                    val context = QuickForceApplication.instance
                    // Reads the receiver's current connection info, not the snapshot checked above
                    val wifiPath = this.connectionInfo!!.ssid
                    var isNewWifi = false
                    try {
                        // Without fine location permission the SSID is neither checked nor stored
                        // and the network counts as new.
                        if (PermissionHelper.hasPermission(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            val wifiManager =
                                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            val ssid = wifiInfo.ssid
                            val netConfig = PreferenceStore.getString("net_config", "")
                            // Splitting drops the empty leading piece: starting from "", adding
                            // Home stores ",Home", which splits to ["", "Home"] and filters to
                            // ["Home"].
                            val netConfigArray = netConfig.split(",")
                                .filter { !TextUtils.isEmpty(it) }.map { it }
                            // An SSID not yet stored in "net_config" counts as new and gets stored
                            var isUnknown = true
                            for (netId in netConfigArray) {
                                // Case-sensitive match, since ignoreCase is false.
                                if (netId.equals(ssid, false)) {
                                    isUnknown = false
                                    break
                                }
                            }
                            if (isUnknown) {
                                PreferenceStore.putString(
                                    "net_config",
                                    "$netConfig,$ssid"
                                )
                            }
                            isNewWifi = isUnknown
                        } else {
                            isNewWifi = true
                        }
                    } catch (ignored: Exception) {
                        // Reaching here means the assignments above were skipped, so isNewWifi
                        // stays false and no service starts.
                        ignored.printStackTrace()
                    }
                    if (isNewWifi) {
                        // The service starts only when isAppBackground and isAppForeground are
                        // both true, the device is in portrait and isInitialized is false.
                        if (QuickForceApplication.isAppBackground &&
                            context.resources.configuration.orientation
                            == Configuration.ORIENTATION_PORTRAIT && !QuickForceApplication.isInitialized) {
                            if (QuickForceApplication.isAppForeground) {
                                val serviceIntent = Intent(context, NewWifiService::class.java)
                                serviceIntent.putExtra("IS_NEW_WIFI_ACTION", true)
                                // wifiPath comes from connectionInfo read at the start of this
                                // block, not from the permission-checked wifiInfo.
                                serviceIntent.putExtra("new_wifi_path", wifiPath)
                                context.startService(serviceIntent)
                            }
                        }
                    }
                }
            }
        } catch (ignored: InterruptedException) {
            ignored.printStackTrace()
        }
        // Runs after posting but before the main-thread block executes, so a new broadcast may
        // start another task while that block is still pending.
        connecting.set(false)
    }
}
