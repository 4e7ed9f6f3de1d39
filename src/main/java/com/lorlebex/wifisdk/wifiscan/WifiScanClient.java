/*
 * Scans the local Wi-Fi network and maps its hosts to MAC addresses. collectScanResults waits on
 * futures whose results use PingTask's "ip|hostname" form, waits for the ArpTaskRunner, then reads
 * the ARP table to map each IP to a MAC. The ARP table comes from /proc/net/arp below API 29 and
 * otherwise from the native arpScan. The same method loads an OUI vendor table from assets, and
 * countGatewayEntries compares the gateway's ARP MAC with the connected BSSID to produce an alert
 * code. Progress reaches a WifiScanListener through a main-looper Handler keyed by the
 * message.what codes that sendMessage posts, and the constructor must run first because it fetches
 * WifiManager, caches connection details and creates the task runner.
 */
package com.lorlebex.wifisdk.wifiscan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import android.support.v4.media.WifiScanListener;
import tasks.ArpTaskRunner;
import app.wifi.scan.CheckResult;
import hosts.HostInfo;
import app.wifi.scan.IpAddressComparator;
import app.wifi.scan.ScanReport;
import mapping.LoopModeMapper;

public class WifiScanClient {
    public final Context context;
    /**
     * Counts check results delivered as message code 3; it is incremented on the main thread and
     * passed to onCheckDone as the progress index.
     */
    public int messageCount;
    public final ArpTaskRunner taskRunner;
    public final Handler handler;
    public final WifiManager wifiManager;
    public String ssid;
    public String ipAddress;
    /**
     * Filled by collectScanResults with IP address to the hostname part of each non-empty
     * "ip|hostname" result.
     */
    public final HashMap<String, String> hostNames = new HashMap<String, String>();
    /**
     * Maps IP address to MAC from the ARP table; the device's own IP maps to its model name,
     * because collectScanResults adds that entry itself.
     */
    public final HashMap<String, String> macByIp = new HashMap<String, String>();

    public String manufacturer;
    public String model;
    public WifiScanListener listener;
    public final HashMap<String, HostInfo> hostInfos;
    /**
     * Set to 1 in the constructor; countGatewayEntries returns it when the gateway check trips and
     * 0 otherwise.
     */
    public final int gatewayAlertCode;
    /**
     * Gates message code 7, so a cancellation reaches the listener only while this is true.
     */
    public Boolean scanning;
    /* OUI prefix -> vendor name, loaded from assets/oui.txt */
    public final Hashtable ouiVendors;

    static {
        // Loads the native library behind arpScan when the class is initialised; if the library is
        // missing, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("arp_scan");
    }

    /**
     * Posts to the main-looper handler, so the matching listener callback runs later on the main
     * thread whichever thread calls this.
     */
    public static void sendMessage(WifiScanClient client, int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        client.handler.sendMessage(message);
    }

    public static boolean isPrivateAddress(String host) {
        try {
            // getByName resolves names as well as literals, so a hostname may cause a DNS lookup;
            // the prefix test runs on the resolved dotted address.
            String inetHost = InetAddress.getByName(host).getHostAddress();
            return inetHost.startsWith("192.168") || inetHost.startsWith("10.") || inetHost.matches("172\\.(1[6-9]|2[0-9]|3[01])\\..*");
        } catch (Exception exception) {
            exception.getMessage();
            // Any resolution failure counts as not private.
            return false;
        }
    }

    /*
     * Looks up the gateway's ARP entry; returns the alert code when its MAC differs from the
     * BSSID and its address also matches the local one, otherwise 0.
     */
    public static int countGatewayEntries(WifiScanClient client) {
        WifiManager wifiManager = client.wifiManager;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String gateway = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
            // A network id of -1 is what WifiInfo reports when no network is associated, so the
            // check is skipped and 0 returned.
            if (connectionInfo != null && connectionInfo.getNetworkId() != -1) {
                String bssid = connectionInfo.getBSSID();
                String localIp = Formatter.formatIpAddress(connectionInfo.getIpAddress());
                // When the BSSID contains 02:00:00:00:00:00, no ARP data is read and the method
                // returns 0.
                if (!bssid.contains("02:00:00:00:00:00")) {
                    if (Build.VERSION.SDK_INT < 29) {
                        BufferedReader reader = null;
                        boolean flagged = false;
                        try {
                            // Below API 29 the kernel ARP table is read directly; in each row the
                            // first whitespace-separated column is the IP and the fourth is the
                            // hardware address.
                            reader = new BufferedReader(new FileReader("/proc/net/arp"));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                String[] split = line.split(" +");
                                if (split != null && split.length >= 4) {
                                    String entryIp = split[0];
                                    String entryMac = split[3];
                                    if (entryIp.matches(gateway)) {
                                        // Only the first row matching the gateway decides the
                                        // outcome. The flag needs that row's MAC to differ from
                                        // the BSSID and its IP to also match the local address.
                                        flagged = !entryMac.equals(bssid) && entryIp.matches(localIp);
                                        break;
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.getLocalizedMessage();
                        } catch (IOException e) {
                            e.getLocalizedMessage();
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    e.getLocalizedMessage();
                                }
                            }
                        }
                        // Open or read failures leave flagged false, so they also yield 0.
                        return flagged ? client.gatewayAlertCode : 0;
                    }
                    String arpResult;
                    // From API 29 the native scan is used only when the app targets below SDK 33;
                    // otherwise there is no ARP data and the result is 0.
                    if (client.context.getApplicationInfo().targetSdkVersion < 33) {
                        arpResult = client.arpScan();
                    } else {
                        arpResult = "";
                    }
                    if (!arpResult.isEmpty()) {
                        // The native output is parsed here as entries separated by "||", each of
                        // the form "ip|mac".
                        for (String entry : arpResult.split("\\|\\|")) {
                            String[] parts = entry.split("\\|");
                            String entryIp = parts[0];
                            String entryMac = parts[1];
                            if (entryIp.matches(gateway)) {
                                if (!entryMac.equals(bssid) && entryIp.matches(localIp)) {
                                    return client.gatewayAlertCode;
                                }
                                return 0;
                            }
                        }
                        return 0;
                    }
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the IPs whose futures gave a non-empty result, in future order, and fills hostNames
     * and macByIp as side effects; when Wi-Fi is missing or off it returns an empty list.
     */
    public static ArrayList collectScanResults(WifiScanClient client, ArrayList futures) {
        // The vendor table loads only on a call that finds it empty, so a failed load leaves it
        // empty and the next call tries again.
        if (client.ouiVendors.isEmpty()) {
            BufferedReader ouiReader = null;
            try {
                ouiReader = new BufferedReader(new InputStreamReader(client.context.getAssets().open("oui.txt")));
                String line;
                while ((line = ouiReader.readLine()) != null) {
                    if (line.length() > 6) {
                        // The first six characters are the key and the value starts after the
                        // seventh; e.g. "ABCDEF Some Vendor" stores ABCDEF with the value "Some
                        // Vendor".
                        client.ouiVendors.put(line.substring(0, 6), line.substring(7));
                    }
                }
                client.ouiVendors.size();
            } catch (IOException e) {
                e.getMessage();
            } finally {
                if (ouiReader != null) {
                    try {
                        ouiReader.close();
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
            }
        }

        ArrayList arrayList = new ArrayList();
        WifiManager wifiManager = client.wifiManager;

        // This check comes after the vendor load, so the table is filled even when Wi-Fi is off.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return arrayList;
        }

        ArrayList arrayList2 = new ArrayList();
        Iterator it = futures.iterator();
        while (it.hasNext()) {
            Future future = (Future) it.next();
            try {
                // get blocks until each task finishes, so this loop waits for every future in
                // turn.
                String str = (String) future.get();
                // The identity comparison skips PingTask's empty result, because PingTask returns
                // the same interned "" literal.
                if (str != "") {
                    String ip = str.split("\\|")[0];
                    String hostname = str.split("\\|")[1];
                    client.hostNames.put(ip, hostname);
                    arrayList2.add(ip);
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            } catch (Throwable th2) {
                th2.printStackTrace();
                th2.getMessage();
            }
        }

        try {
            // Waits for the ARP task runner before reading the ARP table; if interrupted, it
            // returns the reachable IPs without any MAC mapping.
            client.taskRunner.awaitCompletion();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
            Log.w("TL", "InterruptedException: " + e2.getMessage());
            return arrayList2;
        }

        String result;

        // Both branches build result as "ip|mac" entries, each followed by a space.
        if (Build.VERSION.SDK_INT < 29) {
            BufferedReader bufferedReader = null;
            result = "";
            try {
                int i = 0;
                bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    i++;
                    // Skips the first line, which is the column header of /proc/net/arp.
                    if (i != 1) {
                        String[] split = readLine.split(" +");
                        if (split != null && split.length >= 4) {
                            result = result + split[0] + "|" + split[3] + " ";
                        }
                    }
                }
            } catch (FileNotFoundException e3) {
                e3.getMessage();
            } catch (IOException e4) {
                e4.getMessage();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e5) {
                        e5.getMessage();
                    }
                }
            }
        } else if (client.context.getApplicationInfo().targetSdkVersion < 33) {
            // This native output is later split on spaces, so its entries are read as
            // space-separated "ip|mac" pairs.
            result = client.arpScan();
        } else {
            result = "";
        }

        if (result.isEmpty()) {
            result = "";
        }

        int length = result.split(" ").length;
        arrayList2.size();
        arrayList2.toString();

        if (result != "") {
            arrayList = new ArrayList();
            if (!result.isEmpty()) {
                for (String item : result.split(" ")) {
                    arrayList.add(item);
                }
                // Adds this device's own entry, which carries the model name in place of a MAC,
                // then orders every entry with IpAddressComparator.
                arrayList.add(client.ipAddress + "|" + client.model);
                Collections.sort(arrayList, new IpAddressComparator());
                arrayList.toString();
            } else {
                arrayList.toString();
            }
        }

        if (!arrayList.isEmpty()) {
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String macEntry = (String) it2.next();
                // Entries with fewer than two fields are skipped, and a repeated IP overwrites the
                // earlier value; in the example above, macByIp ends with two ARP entries plus the
                // device's IP mapped to its model.
                if (macEntry.split("\\|").length > 1) {
                    client.macByIp.put(macEntry.split("\\|")[0], macEntry.split("\\|")[1]);
                }
            }
        }

        // Returns the IPs from the futures, not the ARP list; callers read MACs from macByIp.
        return arrayList2;
    }

    /**
     * Carries the Context that the WifiScanClient constructor reads.
     */
    public static final class ContextHolder {
        public final Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }

    /**
     * Probes one host by running the system ping, then testing reachability and reverse-resolving
     * a short name; it returns "host|name" when the host is reachable and "" otherwise, including
     * when any step throws.
     */
    public static final class PingTask implements Callable {
        public final String host;

        public PingTask(String host) {
            this.host = host;
        }

        @Override
        public final Object call() throws Exception {
            String str = "";
            try {
                InetAddress byName = InetAddress.getByName(host);
                Thread currentThread = Thread.currentThread();
                // An interrupted worker skips the probe and returns "".
                if (!currentThread.isInterrupted()) {
                    // Sends three pings, passing -t 500 to the ping binary; the output is read to
                    // end-of-stream but not parsed, so the ping runs to completion before the
                    // reachability test.
                    Process exec = Runtime.getRuntime().exec("ping " + host + " -c 3 -t 500");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        } else if (readLine.length() > 0) {
                            readLine.indexOf("time=");
                        }
                    }
                    bufferedReader.close();
                    exec.destroy();
                    // isReachable waits up to 2000 ms; an unreachable host leaves the result
                    // empty.
                    if (byName.isReachable(2000)) {
                        String canonicalHostName = InetAddress.getByName(host).getCanonicalHostName();
                        // A missing name, or one equal to the host because no reverse entry
                        // exists, becomes "unknown"; otherwise only the first label is kept, e.g.
                        // "printer.lan" gives "printer".
                        if (canonicalHostName == null || canonicalHostName.isEmpty() || canonicalHostName.equals(this.host)) {
                            canonicalHostName = "unknown";
                        } else {
                            canonicalHostName = canonicalHostName.split("\\.")[0];
                        }
                        str = this.host + "|" + canonicalHostName;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                exception.getMessage();
            }
            return str;
        }
    }

    /**
     * The defaults and handler are set first; then wifiManager must be assigned before startScan
     * and initConnectionInfo use it, and the task runner is created last.
     */
    public WifiScanClient(ContextHolder cc) {
        this.gatewayAlertCode = 1;
        this.messageCount = 0;
        this.scanning = false;
        this.ssid = "";
        this.ipAddress = "";
        this.manufacturer = "";
        this.model = "";
        this.hostInfos = new HashMap<String, HostInfo>();
        this.ouiVendors = new Hashtable();
        // Runs every listener callback on the main thread; codes 4 and 5 always clear the
        // listener, and code 7 clears it only while scanning, so later messages reach no one.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        if (listener != null) {
                            listener.onScanStarted();
                        }
                        return;
                    case 2:
                        if (listener != null) {
                            listener.onSsidKnown();
                        }
                        return;
                    case 3:
                        // Pre-increment makes the first result report 1; the total passed
                        // alongside it comes from LoopModeMapper.values(5).
                        int count = ++messageCount;
                        CheckResult checkResult = (CheckResult) message.obj;
                        int total = LoopModeMapper.values(5).length;
                        if (listener != null) {
                            listener.onCheckDone(count, total, checkResult);
                        }
                        return;
                    case 4:
                        ((Integer) message.obj).intValue();
                        if (listener != null) {
                            listener.onScanStopped();
                        }
                        listener = null;
                        return;
                    case 5:
                        ScanReport scanReport = (ScanReport) message.obj;
                        if (listener != null) {
                            listener.onScanDone(scanReport);
                        }
                        listener = null;
                        return;
                    case 7:
                        // When scanning is false the cancellation is dropped and the listener is
                        // kept.
                        if (scanning) {
                            if (listener != null) {
                                listener.onScanCancelled();
                                listener = null;
                            }
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        this.context = cc.context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.wifiManager.startScan();
        this.initConnectionInfo(cc.context);
        this.taskRunner = new ArpTaskRunner(cc.context);
    }

    public final void initConnectionInfo(Context context) {
        // Reads the current connection synchronously, so the SSID and IP are whatever WifiManager
        // reports at construction time.
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        this.ssid = connectionInfo.getSSID();
        connectionInfo.getNetworkId();
        // formatIpAddress turns WifiInfo's integer address into a dotted string.
        this.ipAddress = Formatter.formatIpAddress(connectionInfo.getIpAddress());
        this.manufacturer = Build.MANUFACTURER;
        // The model string later stands in for the device's own MAC in macByIp.
        this.model = Build.MODEL;
        connectionInfo.getBSSID();
        String ssid = this.ssid;
        // From API 31, an empty or unknown SSID triggers a Wi-Fi network request, transport type 1 being
        // TRANSPORT_WIFI. Its callback later overwrites ssid and ipAddress on the connectivity
        // callback thread, so their values may change after construction.
        if ((ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid)) && Build.VERSION.SDK_INT >= 31) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(1);
            NetworkRequest build = builder.build();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // Runs on every capability change, not once, so the fields track the latest
                    // WifiInfo reported for the requested network.
                    WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                    WifiScanClient.this.ssid = wifiInfo.getSSID();
                    wifiInfo.getNetworkId();
                    WifiScanClient.this.ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                    wifiInfo.getBSSID();
                }

                @Override
                public void onAvailable(Network network) {
                }
            };
            connectivityManager.requestNetwork(build, networkCallback);
        }
    }

    /**
     * Implemented in the arp_scan library; countGatewayEntries splits its output on "||" and
     * collectScanResults splits it on spaces, reading each entry as "ip|mac".
     */
    private native String arpScan();

}
