/*
 * Runs one Wi-Fi safety scan against a WifiScanClient and reports progress through
 * WifiScanClient.sendMessage codes. run() either cancels a scan that already holds the client
 * (code 7), or claims the client, checks for Wi-Fi, starts pings across the gateway's subnet and
 * verifies the API key, stopping with code 4 and a reason when either fails. runChecks then posts
 * five check results as code 3. Unless cancelled, it merges ping, ARP and NSD host data into
 * client.hostInfos and finishes with code 5. The two methods share state only through the client's
 * fields: listener, scanning, messageCount and hostInfos.
 */
package app.wifi.scan;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.nsd.NsdManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Patterns;

import com.lorlebex.wifisdk.wifiscan.WifiScanClient;
import security.cloud.CloudScanVerifier;
import hosts.HostInfo;
import tasks.ArpTaskRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public final class ScanTask implements Runnable {
    public final WifiScanClient client;
    public final android.support.v4.media.WifiScanListener state;

    public ScanTask(WifiScanClient client, android.support.v4.media.WifiScanListener state) {
        this.client = client;
        this.state = state;
    }

    @Override
    public final void run() {
        WifiScanClient wifiScanClient = this.client;

        // A non-null listener means another run owns the client. Setting scanning to TRUE makes
        // that run's runChecks discard its results, and this call sends 7 and returns without
        // scanning.
        if (wifiScanClient.listener != null) {
            wifiScanClient.scanning = Boolean.TRUE;
            WifiScanClient.sendMessage(wifiScanClient, 7, 0);
            return;
        }
        WifiScanClient wifiScanClient2 = this.client;

        // Installing the listener claims the client, so later run() calls take the cancel branch
        // above. messageCount and scanning are reset for this run.
        wifiScanClient2.listener = this.state;

        wifiScanClient2.messageCount = 0;

        wifiScanClient2.scanning = Boolean.FALSE;

        WifiScanClient.sendMessage(wifiScanClient2, 1, null);

        // Without a Wi-Fi connection the scan stops with code 6.
        if (!((ConnectivityManager) wifiScanClient2.context.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            WifiScanClient.sendMessage(wifiScanClient2, 4, 6);
            return;
        }

        ArrayList arrayList2 = new ArrayList();

        WifiManager wifiManager2 = wifiScanClient2.wifiManager;
        if (wifiManager2 != null && wifiManager2.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager2.getDhcpInfo();
            // DhcpInfo stores the first octet in the lowest byte, so masking with 16777215 keeps
            // the first three octets and clears the last one.
            int i8 = dhcpInfo.gateway & 16777215;
            // Up to 255 probes run in parallel. shutdown() returns at once and lets the submitted
            // tasks finish, and their futures are read later in runChecks.
            ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(255);
            try {
                // Probe every other address of the gateway's /24 subnet
                for (int i9 = 0; i9 < 255; i9++) {
                    int i10 = (i9 << 24) + i8;
                    if (i10 != dhcpInfo.gateway) {
                        arrayList2.add(newFixedThreadPool.submit(new WifiScanClient.PingTask(Formatter.formatIpAddress(i10))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
            newFixedThreadPool.shutdown();
        } else {
            Log.w("TL", "WifiManager is null or Wifi is diabled");
        }

        // z stays false when verifyApiKey throws, so an exception also ends the scan with code 8.
        boolean z = false;
        try {
            z = CloudScanVerifier.verifyApiKey(wifiScanClient2.context);
        } catch (Exception e2) {
            e2.getMessage();
        }
        if (!z) {
            WifiScanClient.sendMessage(wifiScanClient2, 4, 8);
            return;
        }
        // The ping futures are passed on so their results are collected only after all five
        // checks.
        runChecks(arrayList2);
    }

    /**
     * What follows a verified key: the five checks, then the report (message 5), or message 7 when
     * another run cancelled this one. pingFutures are the pings started by run().
     */
    public final void runChecks(ArrayList pingFutures) {
        List<ScanResult> scanResults;
        String eventType;
        WifiManager wifiManager2 = client.wifiManager;

        ArrayList<CheckResult> arrayList3 = new ArrayList<>();
        ScanReport scanReport = new ScanReport();

        scanReport.ssid = client.ssid;

        WifiScanClient.sendMessage(client, 2, scanReport.ssid);
        // Quotes are stripped so the name can be compared with ScanResult.SSID, which is unquoted.
        String replace = client.ssid.replace("\"", "");

        // Encryption check: WPA2/WPA3 networks are safe, OPEN/WPA/WEP ones are not
        int i11 = client.gatewayAlertCode;
        // The check-1 score starts at gatewayAlertCode, and only a WPA2/WPA3 entry lowers it to 0. No
        // matching entry leaves it at gatewayAlertCode.
        boolean z2 = false;
        scanResults = wifiManager2.getScanResults();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (!replace.equals(result.SSID)) {
                    continue;
                } else {
                    eventType = result.capabilities;
                    // "WPA2" also contains "WPA", so the WPA2/WPA3 test must come first. For
                    // example, "[WPA2-PSK-CCMP][ESS]" gives 0 and "[WEP][ESS]" breaks with the
                    // score unchanged. A matching entry with none of these tokens is skipped, and
                    // the loop goes on to the next one.
                    if (!eventType.contains("WPA2") && !eventType.contains("WPA3")) {
                        if (eventType.contains("OPEN") || eventType.contains("WPA") || eventType.contains("WEP")) {
                            break;
                        }
                        continue;
                    }
                    i11 = 0;
                    break;
                }
            }
        }

        CheckResult checkResult = new CheckResult(1, i11);
        WifiScanClient.sendMessage(client, 3, checkResult);
        arrayList3.add(checkResult);

        // Check 2's score is whatever countGatewayEntries returns for the client.
        CheckResult checkResult2 = new CheckResult(2, WifiScanClient.countGatewayEntries(client));
        WifiScanClient.sendMessage(client, 3, checkResult2);
        arrayList3.add(checkResult2);

        // A redirect from the HTTPS site to plain HTTP indicates SSL stripping
        int i12 = 0;
        // Checks 3 to 5 score 0 when nothing is found and gatewayAlertCode when flagged.
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL("https://www.scanvendor.example/").openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            // Redirects are not followed, so a 3xx response and its Location header can be
            // inspected here.
            httpURLConnection.setInstanceFollowRedirects(false);
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode >= 300 && responseCode < 400) {
                String headerField = httpURLConnection.getHeaderField("Location");
                if (headerField == null) {
                    headerField = httpURLConnection.getHeaderField("location");
                }
                if (headerField.startsWith("http://")) {
                    i12 = client.gatewayAlertCode;
                }
            }
        } catch (SSLException e3) {
            i12 = client.gatewayAlertCode;
        } catch (Exception e3) {
            e3.getMessage();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        CheckResult checkResult3 = new CheckResult(3, i12);
        WifiScanClient.sendMessage(client, 3, checkResult3);
        arrayList3.add(checkResult3);

        // The first X.509 certificate served must belong to the expected host
        int i13 = 0;
        HttpsURLConnection httpsURLConnection = null;
        try {
            httpsURLConnection = (HttpsURLConnection) new URL("https://www.scanvendor.example/").openConnection();
            httpsURLConnection.connect();
            Certificate[] serverCertificates = httpsURLConnection.getServerCertificates();
            int i15 = 0;
            // Entries that are not X.509 are skipped, and the first X.509 one decides the result.
            // If the array holds no X.509 certificate, the loop reaches its end and flags the
            // check.
            while (true) {
                if (i15 >= serverCertificates.length) {
                    i13 = client.gatewayAlertCode;
                    break;
                } else if (!(serverCertificates[i15] instanceof X509Certificate)) {
                    i15++;
                } else {
                    if (!((X509Certificate) serverCertificates[i15]).getSubjectDN().getName().contains("scanvendor.example")) {
                        i13 = client.gatewayAlertCode;
                    }
                    break;
                }
            }
        } catch (SSLException e4) {
            // A failed TLS handshake also flags check 4, while other exceptions leave it at 0.
            i13 = client.gatewayAlertCode;
        } catch (Exception e4) {
            e4.getMessage();
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        CheckResult checkResult4 = new CheckResult(4, i13);
        WifiScanClient.sendMessage(client, 3, checkResult4);
        arrayList3.add(checkResult4);

        // Check 5 is flagged when any of these five public host names passes isPrivateAddress. The
        // || stops the lookups at the first hit.
        if (WifiScanClient.isPrivateAddress("stackoverflow.com") || WifiScanClient.isPrivateAddress("www.google.com") || WifiScanClient.isPrivateAddress("www.bing.com") || WifiScanClient.isPrivateAddress("www.amazon.com") || WifiScanClient.isPrivateAddress("www.twitter.com")) {
            z2 = true;
        }
        CheckResult checkResult5 = new CheckResult(5, z2 ? client.gatewayAlertCode : 0);
        WifiScanClient.sendMessage(client, 3, checkResult5);
        arrayList3.add(checkResult5);

        // A concurrent run() set scanning to TRUE, so this run is cancelled. Results are cleared
        // and host merging is skipped.
        if (client.scanning) {
            client.messageCount = 0;
            arrayList3.clear();
            WifiScanClient.sendMessage(client, 7, 0);
            return;
        }

        scanReport.results = arrayList3;

        // Each address returned from the pings becomes a HostInfo keyed by IP, with "unknown" as
        // its initial vendor.
        Iterator iterator = WifiScanClient.collectScanResults(client, pingFutures).iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            String str2 = client.hostNames.get(str);
            String str3 = client.macByIp.get(str);
            String str4;

            // Host names of the form "unknown" + 12 hex digits carry the MAC address
            if (str2 == null || !str2.startsWith("unknown") || str2.length() != 19 || !(str3 == null || str3.isEmpty())) {
                str4 = str3;
            } else {
                str4 = str2.substring(7).replaceAll("..", "$0:");
                str4 = str4.substring(0, str4.length() - 1).toUpperCase();
            }

            HashMap<String, HostInfo> hashMap = client.hostInfos;
            HostInfo hostInfo = new HostInfo(str, str4, "unknown", str2);
            hashMap.put(str, hostInfo);
        }


        ArpTaskRunner arpTaskRunner = client.taskRunner;
        // Hosts from the ARP runner's map are appended to discovered, so the loop below sees both
        // sets.
        for (Map.Entry<String, HostInfo> next : arpTaskRunner.hosts.entrySet()) {
            arpTaskRunner.discovered.add(next.getValue());
        }

        NsdManager.DiscoveryListener discoveryListener = arpTaskRunner.discoveryListener;
        if (discoveryListener != null) {
            arpTaskRunner.nsdManager.stopServiceDiscovery(discoveryListener);

            // Nulling the field means a later pass finds no listener and does not stop the same
            // one again.
            arpTaskRunner.discoveryListener = null;

        }
        for (HostInfo hostInfo : (ArrayList<HostInfo>) arpTaskRunner.discovered) {
            String ip = hostInfo.ip;
            String mac = hostInfo.mac;
            String appName = hostInfo.model;
            String vendor = hostInfo.vendor;

            // An IP already found by ping keeps its record and only gains fields. The MAC is
            // replaced when the stored one is "Unknown" and the new one is non-empty, the model
            // whenever discovery has a non-empty one, and the vendor when the stored one is
            // "unknown". A new IP is added as discovered.
            if (client.hostInfos.containsKey(ip)) {
                HostInfo hostInfo2 = client.hostInfos.get(ip);

                String str10 = "Unknown";

                boolean z3 = mac != str10 && hostInfo2.mac == str10 && (mac != null && !mac.isEmpty());
                if (z3) {
                    hostInfo2.mac = mac;
                }
                boolean z4 = appName != str10 && (appName != null && !appName.isEmpty());
                if (z4) {
                    hostInfo2.model = appName;
                }
                boolean z5 = vendor != str10 && hostInfo2.vendor == "unknown";
                if (z5) {
                    hostInfo2.setVendor(vendor);
                }
                client.hostInfos.put(ip, hostInfo2);
            } else {
                client.hostInfos.put(ip, hostInfo);
            }
        }

        ArrayList hostList = new ArrayList();
        for (Map.Entry<String, HostInfo> entry : client.hostInfos.entrySet()) {
            String ip2 = entry.getValue().ip;
            String mac2 = entry.getValue().mac;
            String appName2 = entry.getValue().model;
            String vendor2 = entry.getValue().vendor;
            // The vendor lookup runs only for hosts that have a MAC and still an "unknown" vendor.
            if (mac2 != null && mac2 != "unknown" && vendor2 == "unknown") {
                // Look up the vendor by the MAC address prefix (OUI)
                String upperCase = mac2.replace(":", "")
                        .substring(0, 6).toUpperCase();
                try {
                    vendor2 = (String) client.ouiVendors.get(upperCase);

                    if (vendor2 == null) {
                        vendor2 = "unknown";
                    }
                } catch (Exception e2) {
                }
                // An entry that is not a dotted IPv4 address, or that equals ipAddress, is this
                // device, so its own manufacturer and model are used.
                if (!Patterns.IP_ADDRESS.matcher(ip2).matches() || ip2.equals(client.ipAddress)) {
                    vendor2 = client.manufacturer;
                    appName2 = client.model;
                    if (appName2 != null && !appName2.isEmpty()) {
                        entry.getValue().model = appName2;
                    }
                }

                entry.getValue().setVendor(vendor2);
            }
            // Two fallbacks apply to a vendor that is still unknown. A model with a space yields
            // its first word, so "Living Room TV" gives "Living". Otherwise, Apple-related words
            // in the model, checked case-insensitively, yield "Apple, Inc.".
            if (vendor2 == "unknown" && appName2 != null && appName2 != "unknown" && appName2.contains(" ")) {
                vendor2 = appName2.split(" ")[0];

                entry.getValue().setVendor(vendor2);
            }
            if (vendor2 == "unknown" && appName2 != null && appName2 != "unknown") {
                String lowerCaseAppName2 = appName2.toLowerCase();
                if (lowerCaseAppName2.contains("apple") || lowerCaseAppName2.contains("mac") || lowerCaseAppName2.contains("iphone") || lowerCaseAppName2.contains("ipad")) {
                    entry.getValue().setVendor("Apple, Inc.");
                }
            }
            hostList.add(entry.getValue());
        }

        // The report carries only the SSID and check results. Host data stays in hostInfos.
        WifiScanClient.sendMessage(client, 5, scanReport);
    }
}
