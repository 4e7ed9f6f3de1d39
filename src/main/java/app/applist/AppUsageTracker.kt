/*
 * Keeps a shared list of recently used, non-whitelisted apps drawn from
 * PackageProvider.pendingPackages, and grows it as new apps come to the foreground. start() seeds
 * recentApps from the last week of usage events, replaces the ForegroundMonitor, and launches a
 * UsagePoller on a fresh single-thread executor. The poller checks the latest foreground package
 * every two seconds and appends apps it has not seen. UsageCallbacks hear onLoading and onLoaded
 * around each rebuild, while AppListeners hear refreshes, auto-started apps, new entries and
 * removals. start() does its work once until refresh() or a failure clears started.
 */
package app.applist

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService
import com.elletor.quickforce.model.AppInfo
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import obdeno.ForegroundMonitor

/**
 * Singleton holding the tracker state; its lists are touched both by start() on the caller's
 * thread and by UsagePoller on the executor thread.
 */
object AppUsageTracker {
    /**
     * Runs the current UsagePoller; start() shuts it down and creates a new one each time, because
     * a shut-down executor accepts no new tasks.
     */
    var executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()
    /**
     * start() takes it with tryLock around the rebuild and releases it in the finally block.
     */
    val lock = ReentrantLock()
    /**
     * Guards start() against doing its work twice; refresh() and a failed start() reset it.
     */
    var started: Boolean = false
    /**
     * True only while start() is rebuilding, between onLoading and onLoaded.
     */
    var isRefreshing = false

    /**
     * Before launching a replacement, start() sets this poller's stopped flag, so the old poller
     * leaves its loop at its next check.
     */
    var poller: UsagePoller? = null
    /**
     * Monitor created by the last start(); its executor is shut down and its poller cleared before
     * a new monitor takes its place.
     */
    var pollTask: ForegroundMonitor? = null
    /**
     * Each is told onLoading before and onLoaded after every start() rebuild.
     */
    val callbacks =
        ArrayList<UsageCallback>()

    /**
     * Apps currently tracked: seeded by start(), appended by UsagePoller and pruned by
     * retainApps().
     */
    @JvmField
    val recentApps =
        ArrayList<AppInfo>()

    /**
     * Listeners in registration order; addListener keeps each at most once.
     */
    @JvmField
    val listeners = ArrayList<AppListener>()

    /** The Application's name for this tracker's list and its removal. */
    val apps get() = recentApps

    /**
     * Removes every tracked app whose package name appears in list, by delegating to retainApps().
     */
    fun updateApps(list: List<AppInfo>) = retainApps(list)

    /**
     * Returns the package with the latest lastTimeUsed among daily usage stats from the last
     * 1,000,000 ms (about 16.7 minutes). Only stats for a non-whitelisted pending package other
     * than this app count. It returns null when the usage-stats app-op is not allowed or nothing
     * matches. Example: pending apps A used at t=100 and B used at t=200 sort to [A, B], so B is
     * returned.
     */
    fun getForegroundPackage(context: Context): String? {
        var packageName: String? = null
        val appManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Any mode other than MODE_ALLOWED, including ignored, errored or default, counts as not
        // granted.
        val granted =
            appManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.packageName
            ) == AppOpsManager.MODE_ALLOWED
        if (granted) {
            val usageStatsManager = context.getSystemService("usagestats") as UsageStatsManager
            val now = System.currentTimeMillis()
            val last = now - 1000000
            val statsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                last, now
            )
            val filtered =
                ArrayList<UsageStats>()
            for (stat in statsList) {
                // The break stops at the first matching pending entry, so each stat is added at
                // most once even if pendingPackages repeats a package.
                for (info in PackageProvider.pendingPackages) {
                    if ((stat.packageName == info.packageName)
                        && !info.isWhiteList &&
                        (context.packageName != stat.packageName)
                    ) {
                        filtered.add(stat)
                        break
                    }
                }
            }
            // The sort is ascending by lastTimeUsed, so the most recently used package ends up
            // last.
            filtered.sortWith(LastUsedComparator())
            if (filtered.isNotEmpty()) packageName = filtered[filtered.size - 1].packageName
        }
        return packageName
    }

    /**
     * Removing first means re-adding a listener moves it to the end instead of registering it
     * twice.
     */
    fun addListener(listener: AppListener) {
        listeners.remove(listener)
        listeners.add(listener)
    }

    fun listen(listener: AppListener) = addListener(listener)

    fun removeListener(listener: AppListener) {
        listeners.remove(listener)
    }

    /** Builds the list again, e.g. once the installed apps have loaded. */
    fun refresh(context: Context) {
        // Clearing the guard lets start() run its full rebuild again.
        started = false
        start(context)
    }

    /**
     * Collects the distinct packages, other than this app, that have a type-1 event (the
     * platform's move-to-foreground code) in the last 604,800,000 ms, which is 7 days. It then
     * returns the non-whitelisted pendingPackages entries among them, in pendingPackages order,
     * and sets isCheckSelected on those same AppInfo objects.
     */
    fun getRecentlyUsedApps(context: Context): ArrayList<AppInfo> {
        val usageStatsManager = context.getSystemService("usagestats") as UsageStatsManager
        val now = System.currentTimeMillis()
        // One Event instance is reused; getNextEvent overwrites it on each step.
        val event = UsageEvents.Event()
        val usageEvents = usageStatsManager.queryEvents(now - 604800000, now)
        val addedPackages = HashSet<String>()
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event)
            if (event.eventType == 1 &&
                (event.packageName != context.packageName
                        ) && !addedPackages.contains(event.packageName)
            ) {
                addedPackages.add(event.packageName)
            }
        }
        val candidates =
            ArrayList<AppInfo>()
        for (info in PackageProvider.pendingPackages) {
            if (addedPackages.contains(info.packageName) && !info.isWhiteList) {
                candidates.add(info)
            }
        }
        for (info in candidates) {
            info.isCheckSelected = true
        }
        return candidates
    }

    /**
     * Rebuilds the tracking setup: it seeds recentApps, replaces the foreground monitor and the
     * poller, then reports completion. Callbacks and listeners are told the load finished even
     * when an exception made it fail. In that case started goes back to false, so a later call
     * retries.
     */
    fun start(context: Context) {
        if (started) return
        // Set before any work, so a call made from a callback during the rebuild returns early.
        started = true
        try {
            lock.tryLock()
            isRefreshing = true
            for (cb in callbacks) {
                (cb).onLoading()
            }

            // Clearing and refilling replaces whatever the previous poller had added with the last
            // week's usage.
            recentApps.clear()
            recentApps.addAll(getRecentlyUsedApps(context))

            // Holder handed to the new monitor's listener; it is not read again here.
            val result = Ref.ObjectRef<Any?>()
            // The previous monitor's executor gets shutdownNow and its references are cleared
            // before the new monitor starts, so the old one is not left polling alongside it.
            val previousMonitor = pollTask
            if (previousMonitor != null) {
                val monitorExecutor = previousMonitor.executor
                if (monitorExecutor != null) {
                    monitorExecutor.shutdownNow()
                    previousMonitor.executor = null
                }
                previousMonitor.poller = null
            }
            val foregroundMonitor = ForegroundMonitor()
            pollTask = foregroundMonitor
            foregroundMonitor.listener = PackageChangeListener(result)
            pollTask!!.start(context)

            // The old poller sees the volatile flag and exits its loop. shutdown() does not
            // interrupt the running task.
            if (poller != null) {
                poller!!.stopped = true
            }
            executor.shutdown()
            executor = Executors.newSingleThreadScheduledExecutor()
            val newPoller = UsagePoller(context)
            poller = newPoller
            // The new poller runs as a single long-lived task on the fresh executor.
            executor.submit(Runnable { newPoller.run() })

            started = true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsLogger.logEvent(
                "error_of_app_provider", "error_of_app_provider",
                "error_of_app_provider"
            )
            started = false
        } finally {
            lock.unlock()
        }

        // Runs after the finally block, whether or not the rebuild succeeded.
        isRefreshing = false
        for (cb in callbacks) {
            cb.onLoaded()
        }
        for (l in this.listeners) {
            l.onRefreshed()
        }
    }

    /**
     * Removes from recentApps every app whose package name appears in list, rather than keeping
     * them, then calls onAppRunningChange on each listener. Example: recentApps [A, B, C] with
     * list [B] leaves [A, C].
     */
    fun retainApps(list: List<AppInfo>) {
        recentApps.removeAll(PackageMatcher(list))
        for (l in listeners) {
            l.onAppRunningChange()
        }
    }

    /**
     * Polls the foreground package every 2 seconds until stopped is set. Nothing is polled while
     * ForceAppRunningService.forceStopActive is true. A pending, non-whitelisted app that is still
     * missing from recentApps 3 seconds after first being seen gets added.
     */
    class UsagePoller(private val context: Context) :
        Runnable {
        /**
         * Package handled on the previous normal tick; a package equal to it is skipped, so each
         * foreground switch is processed once.
         */
        var lastPackage = ""
        @Volatile
        var stopped = false

        override fun run() {
            try {
                while (!stopped) {
                    // An interruption during this sleep ends the loop through the outer catch. An
                    // interruption during the 3-second wait below is caught for that tick only,
                    // and polling continues.
                    Thread.sleep(2000)
                    try {
                        if (!ForceAppRunningService.forceStopActive) {
                            val packageName =
                                getForegroundPackage(
                                    context
                                )
                            if (packageName != null) {
                                // forceStopActive is read again because it may have turned on
                                // while the foreground query ran.
                                if (!ForceAppRunningService.forceStopActive) {
                                    if (packageName != lastPackage) {
                                        val recentEntry =
                                            recentApps.firstOrNull { app ->
                                                app.packageName == packageName
                                            }
                                        if (recentEntry == null) {
                                            // Waits 3 seconds and checks recentApps again, so an
                                            // app added in the meantime is not added a second
                                            // time.
                                            Thread.sleep(3000L)

                                            val delayedEntry =
                                                recentApps.firstOrNull { app ->
                                                    app.packageName == packageName
                                                }
                                            if (delayedEntry == null) {
                                                val matched =
                                                    PackageProvider.pendingPackages.firstOrNull { app ->
                                                        app.packageName == packageName
                                                                && !app.isWhiteList
                                                    }
                                                if (matched != null) {
                                                    for (l in listeners) {
                                                        // Listeners get appAutoStart before the app joins
                                                        // recentApps, then onNewAppRunning after it joins.
                                                        l.appAutoStart(
                                                            matched
                                                        )
                                                    }
                                                    recentApps.add(matched)
                                                    for (l in listeners) {
                                                        l.onNewAppRunning(
                                                            matched
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // lastPackage advances only in this branch, so a package first
                                    // seen while force stop was active is examined again on a
                                    // later tick.
                                    lastPackage = packageName
                                } else {
                                    // Force stop began meanwhile: only report an app not yet tracked
                                    val recentEntry =
                                        recentApps.firstOrNull { app ->
                                            app.packageName == packageName
                                        }
                                    if (recentEntry == null) {
                                        val matched =
                                            PackageProvider.pendingPackages.firstOrNull { app ->
                                                app.packageName == packageName
                                                        && !app.isWhiteList
                                            }
                                        // In this branch the app is reported only through
                                        // appAutoStart; it is neither added to recentApps nor
                                        // stored in lastPackage.
                                        if (matched != null) {
                                            for (l in listeners) {
                                                l.appAutoStart(
                                                    matched
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Every callback has an empty default, so a listener overrides only what it uses. */
    interface AppListener {
        /** start() finished building the list. */
        fun onRefreshed() {}

        /** An app joined the list. */
        fun onNewAppRunning(app: AppInfo) {}

        /** An app of the list came to the front again. */
        fun onReopen(app: AppInfo) {}

        /** An app not in the list came up by itself, before it joins the list. */
        fun appAutoStart(app: AppInfo) {}

        /** Apps left the list. */
        fun onAppRunningChange() {}

        fun onAppSelected(app: AppInfo) {}

        fun onAppDeselected(app: AppInfo) {}
    }

    /**
     * onLoading comes before start() clears the list, and onLoaded comes after start() finishes,
     * on success and on failure alike.
     */
    interface UsageCallback {
        fun onLoading()

        fun onLoaded()
    }
}
