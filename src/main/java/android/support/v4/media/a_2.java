package android.support.v4.media;

import app.wifi.scan.CheckResult;
import app.wifi.scan.ScanReport;

/**
 * The app's scan listener (R8 moved it into this package). The Wi-Fi scan reports through d to i,
 * the cleanup client through a and b; a subclass overrides the calls it needs.
 */
public abstract class a_2 {

    /** The cleanup client is ready. */
    public void a() {
    }

    /** The cleanup client reports a code: the cleanup may start. */
    public void b(int code) {
    }

    /** The Wi-Fi scan was cancelled (message 7). */
    public void d() {
    }

    /** The Wi-Fi scan stopped early (message 4). */
    public void e() {
    }

    /** The Wi-Fi scan is done (message 5). */
    public void f(ScanReport report) {
    }

    /** One check of the Wi-Fi scan is done: count of total (message 3). */
    public void g(int count, int total, CheckResult result) {
    }

    /** The SSID of the Wi-Fi scan is known (message 2). */
    public void h() {
    }

    /** The Wi-Fi scan started (message 1). */
    public void i() {
    }
}
