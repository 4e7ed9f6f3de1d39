package app.applist

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * The Application loads the installed apps when it starts, then builds the running-apps list from
 * them: tests that set up their own apps wait for that first, and stop the tracking it started.
 */
object AppsLoaded {
    fun await() {
        var loaded = false
        val listener = object : PackageProvider.PackageListener {
            override fun onPackageLoaded() {
                loaded = true
            }
        }
        PackageProvider.addListener(listener)
        val end = System.currentTimeMillis() + 5000
        while (!loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        PackageProvider.listeners.remove(listener)
    }

    /** Also forgets the screens a test left open, so later tests don't reach them. */
    fun stopTracking() {
        PackageProvider.listeners.clear()
        AppUsageTracker.listeners.clear()
        AppUsageTracker.callbacks.clear()
        AppUsageTracker.poller?.stopped = true
        AppUsageTracker.executor.shutdownNow()
        AppUsageTracker.pollTask?.executor?.shutdownNow()
        AppUsageTracker.started = false
        AppUsageTracker.recentApps.clear()
        PackageProvider.pendingPackages.clear()
    }
}
