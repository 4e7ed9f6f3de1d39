/*
 * Holds the listeners and scheduling state for foreground-app polling. start builds a UsagePoller
 * on the application context and runs it after one second on a single-thread scheduled executor;
 * each poller schedules the next, and callbacks are posted through mainHandler to the main thread.
 */
package obdeno;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ForegroundMonitor {
    public ForegroundListener listener;
    public UsagePoller poller;
    public ScheduledThreadPoolExecutor executor;
    /**
     * Raw map from package name to ForegroundListener, which UsagePoller matches
     * case-insensitively.
     */
    public final HashMap packageListeners = new HashMap();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ForegroundListener {
        void onForegroundPackage(String packageName);
    }

    public final void start(Context context) {
        Context appContext = context.getApplicationContext();
        poller = new UsagePoller(this, appContext);
        executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(poller, 1000, TimeUnit.MILLISECONDS);
    }
}
