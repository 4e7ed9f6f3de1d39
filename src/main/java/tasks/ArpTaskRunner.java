package tasks;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import hosts.HostInfo;

/**
 * Looks for the hosts of the local network that announce themselves over DNS-SD, from its
 * construction on: each resolved device adds its IP and name to hosts.
 */
public final class ArpTaskRunner {
    /** How long awaitCompletion lets discovery run. */
    private static final long DISCOVERY_MILLIS = 3000L;

    public final Map<String, HostInfo> hosts = new ConcurrentHashMap<>();
    public final ArrayList<HostInfo> discovered = new ArrayList<>();
    public final NsdManager nsdManager;
    /** Null once discovery has stopped or could not start. */
    public NsdManager.DiscoveryListener discoveryListener;
    private final CountDownLatch stopped = new CountDownLatch(1);

    public ArpTaskRunner(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        if (nsdManager == null) {
            stopped.countDown();
            return;
        }
        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                discoveryListener = null;
                stopped.countDown();
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                stopped.countDown();
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                nsdManager.resolveService(service, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo service, int errorCode) {
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo service) {
                        String ip = service.getHost().getHostAddress();
                        hosts.put(ip, new HostInfo(ip, "Unknown", "unknown", service.getServiceName()));
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
            }
        };
        nsdManager.discoverServices("_device-info._tcp", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    /** Returns once discovery has stopped, or has run for DISCOVERY_MILLIS. */
    public void awaitCompletion() throws InterruptedException {
        stopped.await(DISCOVERY_MILLIS, TimeUnit.MILLISECONDS);
    }
}
