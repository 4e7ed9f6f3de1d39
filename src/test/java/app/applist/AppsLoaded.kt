package app.applist

import android.os.Looper
import com.elletor.quickforce.appmodule.QuickForceApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Application loads the installed apps on its IO scope when it starts, then hands the end of
 * the load to the screens through the provider: tests that set up their own apps wait until all of
 * that has run, and stop the tracking it started.
 */
object AppsLoaded {
    fun await() {
        val field = QuickForceApplication::class.java.getDeclaredField("ioScope").apply { isAccessible = true }
        val appJob = (field.get(RuntimeEnvironment.getApplication()) as CoroutineScope).coroutineContext.job
        // The provider outlives each test's Application: deliveries a former test left queued never run.
        val providerJob = PackageProvider.ioScope.coroutineContext.job
        val stale = providerJob.children.toSet()
        val end = System.currentTimeMillis() + 60_000
        while (appJob.children.any() || providerJob.children.any { it !in stale }) {
            assertTrue("the Application's app load did not end", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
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
