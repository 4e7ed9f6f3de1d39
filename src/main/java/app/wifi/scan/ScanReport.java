/*
 * Carries a scan's SSID and its list of check results, which runChecks sends as message 5.
 */
package app.wifi.scan;

import java.util.List;

public final class ScanReport {
    public String ssid;
    public List<CheckResult> results;
}
