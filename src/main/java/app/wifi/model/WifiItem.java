package app.wifi.model;

import app.wifi.scan.CheckResult;

/**
 * One row of the Wi-Fi scan's result list: a check of the network ssid.
 */
public final class WifiItem {
    public final String ssid;
    public final CheckResult check;

    public WifiItem(String ssid, CheckResult check) {
        this.ssid = ssid;
        this.check = check;
    }
}
