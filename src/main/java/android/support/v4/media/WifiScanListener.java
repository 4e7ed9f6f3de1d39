package android.support.v4.media;

import app.wifi.scan.CheckResult;
import app.wifi.scan.ScanReport;

/**
 * The app's scan listener (R8 moved it into this package). The Wi-Fi scan reports through the
 * scan calls, the cleanup client through the two client calls; a subclass overrides the calls it
 * needs.
 */
public abstract class WifiScanListener {

    /** The cleanup client is ready. */
    public void onClientReady() {
    }

    /** The cleanup client reports a code: the cleanup may start. */
    public void onClientCode(int code) {
    }

    /** The Wi-Fi scan was cancelled (message 7). */
    public void onScanCancelled() {
    }

    /** The Wi-Fi scan stopped early (message 4). */
    public void onScanStopped() {
    }

    /** The Wi-Fi scan is done (message 5). */
    public void onScanDone(ScanReport report) {
    }

    /** One check of the Wi-Fi scan is done: count of total (message 3). */
    public void onCheckDone(int count, int total, CheckResult result) {
    }

    /** The SSID of the Wi-Fi scan is known (message 2). */
    public void onSsidKnown() {
    }

    /** The Wi-Fi scan started (message 1). */
    public void onScanStarted() {
    }
}
