/*
 * Polls the usage-events log for the most recently foregrounded package, notifies matching
 * per-package listeners and the general listener through main-thread posts, then schedules a fresh
 * poller one second later on the monitor's executor, so polling repeats for as long as the chain
 * runs.
 */
package obdeno;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class UsagePoller implements Runnable {
    public final ForegroundMonitor monitor;
    public final Context context;

    public UsagePoller(ForegroundMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public final void run() {
        String foreground = null;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        // An op mode of 0 means allowed; otherwise no query runs and foreground stays null.
        boolean hasPermission = appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(),
                context.getPackageName()) == 0;
        if (hasPermission) {
            // Last package moved to the foreground within the past hour
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
            long now = System.currentTimeMillis();
            UsageEvents events = usm.queryEvents(now - 3600 * 1000, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                // Only type 1 events are kept, and each later one overwrites the earlier, so the
                // last in the hour wins.
                if (event.getEventType() == 1) {
                    foreground = event.getPackageName();
                }
            }
        }
        if (foreground != null) {
            // Keys match case-insensitively, and each matching key gets its own main-thread post.
            for (String pkg : (Set<String>) monitor.packageListeners.keySet()) {
                if (pkg.equalsIgnoreCase(foreground)) {
                    ForegroundMonitor.ForegroundListener listener =
                            (ForegroundMonitor.ForegroundListener) monitor.packageListeners.get(pkg);
                    monitor.mainHandler.post(new PackageNotifier(listener, foreground));
                }
            }
        }
        ForegroundMonitor.ForegroundListener mainListener = monitor.listener;
        // The general listener is told on every poll, with null when nothing was found.
        if (mainListener != null) {
            monitor.mainHandler.post(new PackageNotifier(mainListener, foreground));
        }
        // A fresh poller is scheduled one second after this run finishes, so the interval counts
        // from the end of each poll.
        monitor.executor.schedule(new UsagePoller(monitor, context), 1000, TimeUnit.MILLISECONDS);
    }
}
