/*
 * Sets up the process when Android creates the application. It registers permission descriptions,
 * receivers (battery, time-tick, Wi-Fi and package changes), notification channels, a junk-folder
 * scan, remote config and ad SDKs, then fills PackageProvider.appList with installed apps on an IO
 * coroutine. It also connects ForceAppRunningService to the UI: each service callback shows
 * progress either in notification 1245 or in a floating window, chosen per call by
 * needsOverlayPermission, then forwards the phase to every ForceStateListener. selectedApps,
 * forceApps and forceRunId are shared run state guarded by the selectedApps monitor: onStart
 * resets it, and onForceDone and onError fill it. Background cleaning reaches cleanBackgroundIfDue
 * from the ForegroundMonitor background callback and from the scheduler rearmed by EventCleanJunk,
 * and that method enforces the cooldown set by remote config.
 */
package com.elletor.quickforce.appmodule

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import base.BaseApplication
import ixnezo.BatteryMonitor
import clean.BackgroundJunkCleaner
import cleanjunk.EventCleanJunk
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.onesignal.j3_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.activity.ActivityResult
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.appmodule.activity.RemindActivity
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.elletor.quickforce.appmodule.service.AppService
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService
import com.elletor.quickforce.model.AppInfo
import com.elletor.quickforce.privacymodule.PrivacyManager
import com.soldetec.libads.AdManager
import com.soldetec.libads.model.AdModel
import databinding.LayoutForceAppBinding
import model.PermissionItem as PermissionDetail
import floating.FloatingWindow
import app.filegroup.CacheUtils as AdFolders
import foreground.ForegroundMonitor
import app.scan.AddFileTask as FolderScanTask
import app.scan.TaskExecutor as ScanExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.notify.PushNotificationBuilder
import org.greenrobot.eventbus.Subscribe
import overlay.OverlayHelper
import permission.PermissionHelper as PermissionUtils
import power.SmartPowerStateEvent
import app.wifi.WifiStateReceiver
import filescan.FileWatcher
import filescan.ScanQueue
import startup.StartupCallback
import app.applist.AccessHelper
import app.applist.AppStateChecker
import app.applist.PackageMonitor
import app.applist.PackageProvider
import app.applist.PreferenceStore
import app.applist.AppUsageTracker as RunningAppStore
import java.io.File
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Application subclass that also observes the process lifecycle (onStart/onStop) and receives
 * activity callbacks (tracking activeActivities); onCreate registers itself for both.
 */
class QuickForceApplication : BaseApplication(), LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private val ioScope: CoroutineScope
    private val mainScope: CoroutineScope

    init {
        // both scopes share one supervisor job
        val job = SupervisorJob()
        // Because the job is a SupervisorJob, one failing launch in either scope doesn't cancel
        // its siblings or the other scope; nothing here cancels the job, so both scopes live as
        // long as the process.
        ioScope = CoroutineScope(Dispatchers.IO + job)
        mainScope = CoroutineScope(Dispatchers.Main + job)
    }

    /**
     * In this class both lists and forceRunId are read and written only inside
     * synchronized(selectedApps) in the service listener, so new code touching them should take
     * the same lock.
     */
    val selectedApps = ArrayList<AppInfo>()
    val forceApps = ArrayList<AppInfo>()
    var sessionCount = 1
    /**
     * Counts force runs: onStart increments it, and onForceDone compares the value it captured at
     * call time with the current one, dropping completions that arrive after a newer run has
     * started.
     */
    private var forceRunId = 0

    private val remoteConfigLazy by lazy { FirebaseRemoteConfig.getInstance() }
    private val overlayLazy by lazy { OverlayHelper(this) }
    private val executorLazy by lazy { Executors.newSingleThreadExecutor() }
    private val receiverLazy by lazy { WifiStateReceiver() }
    /**
     * Replaced rather than reused on each EventCleanJunk; until the first such event nothing is
     * scheduled on it.
     */
    private var scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val taskManagerLazy by lazy { PackageMonitor(this) }
    /**
     * Built once and reused for every addView in onStart, so each run's floating window gets the
     * same parameters; only the window type value differs, switching at API 26.
     */
    private val layoutParamsLazy by lazy {
        val params = WindowManager.LayoutParams(-1, -2, if (Build.VERSION.SDK_INT >= 26) 2038 else 2003, 8, -2)
        params.gravity = 48
        params
    }
    /**
     * The FloatingWindow object itself is created once; onStart swaps in a fresh binding for each
     * run.
     */
    private val windowLazy by lazy {
        val windowManager = getSystemService("window") as WindowManager
        FloatingWindow(this, windowManager, layoutParamsLazy)
    }
    private val notificationLazy by lazy { PushNotificationBuilder(this) }

    private var configJob: ScanQueue? = ScanQueue()
    /**
     * Set once the Wi-Fi receiver is registered, so repeated onFeatureOpened calls register it at
     * most once; nothing here unregisters it or resets the flag.
     */
    private var receiverRegistered = false
    /**
     * Null until onCreate builds it, and onEvent(SmartPowerStateEvent) does nothing while it is
     * null.
     */
    private var smartPowerManager: BatteryMonitor? = null
    private var permissionHelper: FileWatcher? = null

    companion object {
        /**
         * Assigned right after super.onCreate(); every accessor below throws if read before that.
         */
        lateinit var instance: QuickForceApplication
        @JvmField
        var isInitialized = false
        /**
         * Starts true and only the ForegroundMonitor listener changes it, so cleanBackgroundIfDue
         * skips cleaning until the monitor first reports the background.
         */
        var isAppForeground = true
        /**
         * Maintained by onActivityCreated and onActivityDestroyed; RemindActivity instances are
         * never added.
         */
        val activeActivities = ArrayList<Activity>()
        /**
         * Follows the whole process's visibility through ProcessLifecycleOwner, independently of
         * isAppForeground.
         */
        var isAppBackground = true
        /**
         * Each entry is told onStart, onDone or onExit on the main thread, in list order, after
         * the progress notification or window has been updated.
         */
        val forceListeners = ArrayList<ForceStateListener>()
        var isAdsLoaded = false
        var analytics: StartupCallback? = null

        /**
         * This and getTaskManager return the same lazily built PackageMonitor through getPages.
         */
        fun getPackageMonitor(): PackageMonitor = instance.getPages()

        fun getTaskManager(): PackageMonitor = instance.getPages()

        @JvmName("getApplication")
        fun getInstance(): QuickForceApplication = instance

        /**
         * True sends force-run progress to a notification instead of a floating window. That
         * happens on Samsung devices from API 31, when AppStateChecker reports overlays
         * restricted, or above API 28 when the app can't draw overlays. Example: a non-Samsung
         * device on API 33 with overlay access and no restriction gives false, so the floating
         * window is used.
         */
        fun needsOverlayPermission(application: QuickForceApplication): Boolean {
            val sdk = Build.VERSION.SDK_INT
            return (sdk >= 31 && Build.MANUFACTURER.equals("samsung", ignoreCase = true)) ||
                    AppStateChecker.isOverlayRestricted() ||
                    (sdk > 28 && !Settings.canDrawOverlays(application))
        }
    }

    /**
     * Observers of a force run, invoked by the service listener in onCreate.
     */
    interface ForceStateListener {
        fun onExit()

        fun onDone()

        fun onStart()
    }

    /** The running application, for code that has no context of its own. */
    object AppHolder {
        val instance: QuickForceApplication
            get() = QuickForceApplication.instance

        /**
         * Java callers reach this as getApplication(); it reads the same instance that onCreate
         * sets.
         */
        @JvmName("getApplication")
        fun getInstance(): QuickForceApplication = instance

        fun getTaskManager(): PackageMonitor = instance.getPages()
    }

    object InstanceHolder {
        @JvmStatic
        fun getInstance(): QuickForceApplication = instance
    }

    fun getOverlayHelper(): OverlayHelper = overlayLazy

    fun getTaskManager(): PackageMonitor = getPages()

    fun getConfigJob(): ScanQueue? = configJob

    /** A feature that needs Wi-Fi state was opened. */
    fun onFeatureOpened() {
        registerWifiReceiver()
    }

    /**
     * Starts a BackgroundJunkCleaner only when storage access is granted, no cleaner is running,
     * the app isn't in the foreground and the cooldown since BackgroundJunkCleaner.lastCleanTime
     * has passed.
     */
    fun cleanBackgroundIfDue() {
        // From API 30 storage access means all-files access; below that, both the read and write
        // external storage permissions must be held.
        val hasStoragePermission = if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            PermissionUtils.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        }

        if (hasStoragePermission) {
            if (!BackgroundJunkCleaner.isRunning && !isAppForeground) {
                val lastCleanTime = BackgroundJunkCleaner.lastCleanTime
                val daysSinceClean = j3_2.r0
                // j3_2.r0 is treated as days and converted to milliseconds as a Long. With r0 = 3
                // the cooldown is 3 × 86,400,000 = 259,200,000 ms, so a clean done 2 days ago
                // blocks this one and a clean done 4 days ago lets it run.
                val cooldown = daysSinceClean * 24 * 60 * 60 * 1000L

                if (System.currentTimeMillis() - lastCleanTime > cooldown) {
                    BackgroundJunkCleaner(this).clean()
                    // Clearing the flag disarms the background-triggered path in onBackground
                    // until something sets it true again.
                    PreferenceStore.putBoolean("IS_KEY_SAVE_TIME_RUNNING_BACKGROUND_CLEAN", false)
                }
            }
        }
    }

    /**
     * Does nothing without fine location permission, so a later call can still register the
     * receiver once the permission is granted.
     */
    fun registerWifiReceiver() {
        if (PermissionUtils.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (!receiverRegistered) {
                receiverRegistered = true
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.wifi.STATE_CHANGE")
                this.registerReceiver(receiverLazy, intentFilter)
            }
        }
    }

    /**
     * These callbacks are registered at the end of onCreate, so only activities created after that
     * point are tracked.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is RemindActivity) {
            activeActivities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !is RemindActivity) {
            activeActivities.remove(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    /**
     * Order matters here. instance must be set before anything reads it, and the permission map
     * must be filled before the IO load below matches apps against it. PreferenceStore.init must
     * also run before that load reads the whitelist.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Maps a permission name to its display text. The app loaders below count an app's
        // requested permissions that have an entry here as listed permissions, and the rest as
        // normal ones.
        val permissionList = PackageProvider.permissionMap

        val coarseLocation = PermissionDetail()
        coarseLocation.title = instance.getString(R.string.per_access_coarse_location)
        coarseLocation.description = instance.getString(R.string.per_access_coarse_location_des)
        permissionList["android.permission.ACCESS_COARSE_LOCATION"] = coarseLocation

        val fineLocation = PermissionDetail()
        fineLocation.title = instance.getString(R.string.per_access_fine_location)
        fineLocation.description = instance.getString(R.string.per_access_fine_location_des)
        permissionList["android.permission.ACCESS_FINE_LOCATION"] = fineLocation

        val accessibility = PermissionDetail()
        accessibility.title = instance.getString(R.string.per_accessibility)
        accessibility.description = instance.getString(R.string.per_accessibility_des)
        permissionList["android.permission.BIND_ACCESSIBILITY_SERVICE"] = accessibility

        val callPhone = PermissionDetail()
        callPhone.title = instance.getString(R.string.per_call_phone)
        callPhone.description = instance.getString(R.string.per_call_phone_des)
        permissionList["android.permission.CALL_PHONE"] = callPhone

        val deviceAdmin = PermissionDetail()
        deviceAdmin.title = instance.getString(R.string.per_devices)
        deviceAdmin.description = instance.getString(R.string.per_devices_des)
        permissionList["android.permission.BIND_DEVICE_ADMIN"] = deviceAdmin

        val accounts = PermissionDetail()
        accounts.title = instance.getString(R.string.per_accounts)
        accounts.description = instance.getString(R.string.per_accounts_des)
        permissionList["android.permission.GET_ACCOUNTS"] = accounts

        val callLog = PermissionDetail()
        callLog.title = instance.getString(R.string.per_call_log)
        callLog.description = instance.getString(R.string.per_call_log_des)
        permissionList["android.permission.READ_CALL_LOG"] = callLog

        val contacts = PermissionDetail()
        contacts.title = instance.getString(R.string.per_contacts)
        contacts.description = instance.getString(R.string.per_contacts_des)
        permissionList["android.permission.READ_CONTACTS"] = contacts

        val readPhoneState = PermissionDetail()
        readPhoneState.title = instance.getString(R.string.per_read_phone_state)
        readPhoneState.description = instance.getString(R.string.per_read_phone_state_des)
        permissionList["android.permission.READ_PHONE_STATE"] = readPhoneState

        val readSms = PermissionDetail()
        readSms.title = instance.getString(R.string.per_read_sms)
        readSms.description = instance.getString(R.string.per_read_sms_des)
        permissionList["android.permission.READ_SMS"] = readSms

        val recordAudio = PermissionDetail()
        recordAudio.title = instance.getString(R.string.per_record_audio)
        recordAudio.description = instance.getString(R.string.per_record_audio_des)
        permissionList["android.permission.RECORD_AUDIO"] = recordAudio

        val sendSms = PermissionDetail()
        sendSms.title = instance.getString(R.string.per_send_sms)
        sendSms.description = instance.getString(R.string.per_send_sms_des)
        permissionList["android.permission.SEND_SMS"] = sendSms

        PrivacyManager.getInstance()
            .setPrivacyLevel(this, 2)
            .setIconRes(R.mipmap.ic_launcher)
            .setNameRes(R.string.app_name)
            .setPrivacyVersion(1)
            .setPrivacyUrl(getString(R.string.privacy_url))
            .setTermsOfUse(getString(R.string.terms_url))

        // Kept in a field so onEvent(SmartPowerStateEvent) can reach it later.
        val powerManager = BatteryMonitor(this)
        this.smartPowerManager = powerManager
        powerManager.listener = BackgroundReminderListener(this)

        // The battery, power and screen-on actions are registered only when BatteryMonitor
        // supplies a receiver to deliver them to.
        val batteryChangedIntentReceiver = powerManager.receiver
        if (batteryChangedIntentReceiver != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED")
            intentFilter.addAction("android.intent.action.BATTERY_LOW")
            intentFilter.addAction("android.intent.action.BATTERY_OKAY")
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED")
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
            intentFilter.addAction("android.intent.action.SCREEN_ON")
            registerReceiver(batteryChangedIntentReceiver, intentFilter)
        }

        powerManager.lastDay = Calendar.getInstance().get(5) // DAY_OF_MONTH
        // Kept in a field so the watcher stays referenced after onCreate returns.
        permissionHelper = FileWatcher(this).apply { startWatching() }

        // Channels exist only from API 26. Creating an existing channel id again just updates it,
        // so this safely repeats on every process start.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
            val notificationChannel = NotificationChannel(
                "app_running_channel", getString(R.string.app_name), 2
            )
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)

            val remindChannel = NotificationChannel(
                "NOTIFICATION_CHANNEL_REMIND_AUTO_START",
                getString(R.string.enable_reminder), 4
            )
            remindChannel.enableVibration(true)
            notificationManager.createNotificationChannel(remindChannel)
        }

        // Resets the shared scanner's results. It then queues one FolderScanTask per name from
        // AdFolders.names whose folder exists under the external Android/data directory. When
        // storage isn't mounted or no folder exists, files is empty and nothing is queued.
        val junkScanner = app.scan.Singletons.DefaultInstanceHolder.instance
        junkScanner.results = ArrayList()
        val tempList = ArrayList<String>()

        if (TextUtils.equals(Environment.getExternalStorageState(), "mounted")) {
            val basePath = Environment.getExternalStorageDirectory().path + "/Android/data/"

            val adFolders = AdFolders.names
            for (i in adFolders.indices) {
                val element = adFolders[i]
                val folderFile = File(basePath + element)
                if (folderFile.exists()) {
                    tempList.add(element)
                }
            }
        }

        junkScanner.files = tempList
        if (tempList.size > 0) {
            for (node in tempList) {
                ScanExecutor.executor.execute(FolderScanTask(junkScanner, node))
            }
        }

        // Must come before the IO load below, which reads the whitelist through PreferenceStore.
        PreferenceStore.init(this)

        // TIME_TICK arrives once a minute and only to receivers registered at runtime, so
        // PeriodicCheckReceiver gets a per-minute callback for as long as the process lives.
        registerReceiver(PeriodicCheckReceiver(), IntentFilter("android.intent.action.TIME_TICK"))

        // Every UI change in these callbacks is launched on mainScope, whatever thread the service
        // calls from.
        ForceAppRunningService.listener = object : ForceAppRunningService.Listener {
            override fun onExit() {
                mainScope.launch {
                    val application = this@QuickForceApplication
                    // As in onStart, true means progress lives in notification 1245, which is
                    // cancelled here; false means the floating view added by onStart is removed.
                    if (needsOverlayPermission(application)) {
                        application.notificationLazy.notificationManagerCompat.cancel(1245)
                    } else {
                        val floatingWindow = application.windowLazy
                        // A failed removal is only printed, for example after addView itself
                        // failed in onStart, so listeners are still notified and the result screen
                        // still opens.
                        try {
                            floatingWindow.windowManager.removeView(floatingWindow.binding.root)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    for (listener in forceListeners) {
                        listener.onExit()
                    }
                    ActivityResult.startWithHome(application)
                }
            }

            // Same teardown as onExit, except that listeners receive onDone.
            override fun onDone() {
                mainScope.launch {
                    val application = this@QuickForceApplication
                    if (needsOverlayPermission(application)) {
                        application.notificationLazy.notificationManagerCompat.cancel(1245)
                    } else {
                        val floatingWindow = application.windowLazy
                        try {
                            floatingWindow.windowManager.removeView(floatingWindow.binding.root)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    for (listener in forceListeners) {
                        listener.onDone()
                    }
                    ActivityResult.startWithHome(application)
                }
            }

            // Looks the package up off the main thread, then rewrites the same notification or
            // floating views in place to name the app being stopped. An unknown package skips the
            // UI update but still goes through the RunningAppStore step.
            override fun onForceApp(packageName: String) {
                ioScope.launch {
                    val appInfo = PackageProvider.appList.firstOrNull { it.packageName == packageName }
                    if (appInfo != null) {
                        mainScope.launch {
                            val application = this@QuickForceApplication
                            if (needsOverlayPermission(application)) {
                                val notificationBuilder = application.notificationLazy
                                val remoteViews = notificationBuilder.remoteViews
                                val context = notificationBuilder.context
                                remoteViews.setTextViewText(
                                    R.id.tv_loading,
                                    context.getString(R.string.force_other_app_stop, appInfo.nameApp)
                                )
                                remoteViews.setImageViewBitmap(R.id.iv_icon, appInfo.drawableIcon?.toBitmap())
                                val notification = NotificationCompat.Builder(context, "NOTIFY_PUSH_CHANNEL")
                                    .setSmallIcon(R.drawable.ic_rocket_launch)
                                    .setPriority(1)
                                    .setCustomContentView(remoteViews)
                                    .build()
                                // Posting again under id 1245 replaces the notification shown by
                                // onStart rather than adding a second one.
                                notificationBuilder.notificationManagerCompat.notify(1245, notification)
                            } else {
                                val floatingWindow = application.windowLazy
                                floatingWindow.binding.ivIcon.setImageDrawable(appInfo.drawableIcon)
                                floatingWindow.binding.tvLoading.text =
                                    floatingWindow.context.getString(R.string.force_other_app_stop, appInfo.nameApp)
                            }
                        }
                    }
                    // Passes every RunningAppStore entry for this package to updateApps, which
                    // gets an empty list when none match.
                    val stoppedApps = RunningAppStore.apps.filter { it.packageName == packageName }
                    RunningAppStore.updateApps(stoppedApps)
                }
            }

            override fun onForceDone(packageName: String?) {
                // runId is captured under the lock on the calling thread before the coroutine
                // launches. Example: the captured value is 4, onStart then raises forceRunId to 5,
                // and the coroutine sees 4 ≠ 5 and adds nothing.
                val runId = synchronized(selectedApps) { forceRunId }
                ioScope.launch {
                    synchronized(selectedApps) {
                        // Only matches an app not yet in forceApps, so a second completion for the
                        // same package is ignored, as is a package missing from
                        // PackageProvider.appList.
                        val appInfo = PackageProvider.appList.firstOrNull { app ->
                            app.packageName == packageName &&
                                    forceApps.firstOrNull { it.packageName == packageName } == null
                        }
                        if (appInfo != null && runId == forceRunId) {
                            forceApps.add(appInfo)
                            // A forced app leaves selectedApps, and onError refuses packages
                            // already in forceApps, so within this listener an app is never kept
                            // in both lists.
                            selectedApps.removeAll { it.packageName == appInfo.packageName }
                        }
                    }
                }
            }

            // Runs synchronously under the lock on the caller's thread. It adds the first matching
            // AppInfo to selectedApps unless that object is already there or the package is
            // already in forceApps; a package not in appList adds nothing.
            override fun onError(packageName: String) = synchronized(selectedApps) {
                var selectedApp: AppInfo? = null
                val iterator = PackageProvider.appList.iterator()
                while (iterator.hasNext()) {
                    val appInfoItem = iterator.next()
                    if (appInfoItem.packageName == packageName &&
                        !selectedApps.contains(appInfoItem) &&
                        !forceApps.any { it.packageName == packageName }
                    ) {
                        selectedApp = appInfoItem
                        break
                    }
                }
                if (selectedApp != null) {
                    selectedApps.add(selectedApp)
                }
            }

            override fun onStart() {
                // Raising forceRunId and clearing both lists together under the lock starts a
                // fresh run; pending onForceDone coroutines from the previous run see the new id
                // and drop out.
                synchronized(selectedApps) {
                    forceRunId++
                    selectedApps.clear()
                    forceApps.clear()
                }
                mainScope.launch {
                    val application = this@QuickForceApplication
                    if (needsOverlayPermission(application)) {
                        val notificationBuilder = application.notificationLazy
                        val remoteViews = notificationBuilder.remoteViews
                        val context = notificationBuilder.context
                        remoteViews.setTextViewText(R.id.tv_loading, context.getString(R.string.force_app_running))
                        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_apps)
                        val notification = NotificationCompat.Builder(context, "NOTIFY_PUSH_CHANNEL")
                            .setSmallIcon(R.drawable.ic_rocket_launch)
                            .setPriority(1)
                            .setCustomContentView(remoteViews)
                            .build()
                        notificationBuilder.notificationManagerCompat.notify(1245, notification)
                    } else {
                        val floatingWindow = application.windowLazy
                        val context = floatingWindow.context
                        try {
                            // A new binding is inflated for each run and stored on floatingWindow,
                            // so onExit and onDone remove exactly the view added here. If
                            // inflation or addView throws, the error is printed and listeners are
                            // still told the run started.
                            val binding = LayoutForceAppBinding.inflate(LayoutInflater.from(context))
                            floatingWindow.binding = binding
                            binding.tvLoading.text = context.getString(R.string.force_app_running)
                            floatingWindow.windowManager.addView(floatingWindow.binding.root, floatingWindow.layoutParams)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    for (listener in forceListeners) {
                        listener.onStart()
                    }
                }
            }
        }

        // Rebuilds PackageProvider.appList from scratch on an IO thread, with isLoading true
        // throughout. The listener is installed first so that it receives the onLoadStarted and
        // onLoadFinished events posted below.
        ioScope.launch {
            val context = this@QuickForceApplication
            PackageProvider.setListener(object : PackageProvider.Listener {
                override fun onLoadStarted() {}

                override fun onAppAdded(appInfo: AppInfo) {
                    RunningAppStore.updateApps(mutableListOf(appInfo))
                }

                override fun onPackageAdded(packageName: String) {
                    val appOpsManager = context.getSystemService("appops") as AppOpsManager
                    // RunningAppStore is only updated when the usage-stats app op check returns 0
                    // for this app's uid and package; the same check gates onLoadFinished's
                    // refresh.
                    if (appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.packageName) == 0) {
                        val appInfo = PackageProvider.appList.firstOrNull { it.packageName == packageName }
                        if (appInfo != null) {
                            RunningAppStore.updateApps(mutableListOf(appInfo))
                        }
                    }
                }

                override fun onLoadFinished() {
                    val appOpsManager = context.getSystemService("appops") as AppOpsManager
                    if (appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.packageName) == 0) {
                        RunningAppStore.refresh(context)
                    }
                }

                override fun onPackageRemoved(packageName: String) {}

                override fun onAppRemoved(appInfo: AppInfo) {}
            })

            try {
                PackageProvider.isLoading = true
                PackageProvider.scope.launch { PackageProvider.listener?.onLoadStarted() }

                PackageProvider.appList.clear()
                // Two queries: the first is used only to look up each package's
                // requestedPermissions, and the second supplies the packages walked below along
                // with their labels and icons.
                val installedPackagesWithPermissions = context.packageManager.getInstalledPackages(4096)
                val installedPackages = context.packageManager.getInstalledPackages(128)

                // The whitelist is one comma-separated string with empty pieces dropped, so
                // "a.b,,c.d" gives [a.b, c.d]; isWhiteList is true for packages in that list.
                val whitelist = PreferenceStore.getString("tag_white_list", "")
                    .split(",")
                    .filter { !TextUtils.isEmpty(it) }
                val currentWhitelist = whitelist.map { it }

                try {
                    for (packageInfo in installedPackages) {
                        // Each package has its own try, so a package that fails to load is printed
                        // and skipped while the rest continue.
                        try {
                            val appName = packageInfo.applicationInfo.loadLabel(context.packageManager).toString()
                            val icon = packageInfo.applicationInfo.loadIcon(context.packageManager)

                            // Packages with bit 1 set in applicationInfo.flags, this app itself
                            // and packages rejected by PackageProvider.isExcludedPackage are left
                            // out.
                            if ((packageInfo.applicationInfo.flags and 1) == 0 && packageInfo.packageName != context.packageName) {
                                val packageName = packageInfo.packageName
                                if (!PackageProvider.isExcludedPackage(context, packageName)) {
                                    val dangerousPermissions = ArrayList<PermissionDetail>()
                                    val packageInfoWithPermissions = installedPackagesWithPermissions.firstOrNull { it.packageName == packageInfo.packageName }
                                    val requestedPermissions = packageInfoWithPermissions?.requestedPermissions
                                    val permissionsDeclared: Int
                                    if (requestedPermissions != null) {
                                        permissionsDeclared = requestedPermissions.size
                                        // Keeps the map entries whose key the app requests.
                                        // Example: an app requesting 12 permissions, 3 of which
                                        // have entries, gets listPermission of size 3 and
                                        // normalPermissionCount 9.
                                        val matchedPermissions = PackageProvider.permissionMap.filter { entry ->
                                            requestedPermissions.firstOrNull { it == entry.key } != null
                                        }
                                        dangerousPermissions.addAll(matchedPermissions.map { it.value }.toMutableList())
                                    } else {
                                        permissionsDeclared = 0
                                    }
                                    val isInWhitelist = currentWhitelist.indexOfFirst { it == packageInfo.packageName } > -1

                                    PackageProvider.appList.add(
                                        AppInfo(
                                            nameApp = appName,
                                            packageName = packageName,
                                            drawableIcon = icon,
                                            isWhiteList = isInWhitelist,
                                            listPermission = dangerousPermissions.toMutableList(),
                                            normalPermissionCount = permissionsDeclared - dangerousPermissions.size
                                        )
                                    )
                                }
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

                // Reached only when the whole load runs to the end; an exception outside the
                // per-package try skips onLoadFinished.
                PackageProvider.scope.launch { PackageProvider.listener?.onLoadFinished() }
            } catch (exception: Exception) {
                // a failed load only ends the loading state below
            }
            PackageProvider.isLoading = false
        }

        // The package data scheme is required for the package added and removed broadcasts to
        // match; the package name then arrives as the intent data's scheme-specific part.
        val filter = IntentFilter("android.intent.action.PACKAGE_ADDED")
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        filter.addDataScheme("package")

        // onReceive runs on the main thread, so the installed-package query for an added package
        // happens there.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val packageName = intent?.data?.schemeSpecificPart
                if (packageName != null) {
                    if (intent?.action == "android.intent.action.PACKAGE_ADDED") {
                        val application = this@QuickForceApplication
                        // Packages already in appList are skipped, so a repeated ADDED broadcast
                        // doesn't create a second entry.
                        if (PackageProvider.appList.firstOrNull { it.packageName == packageName } == null) {
                            val installedPackages = application.packageManager.getInstalledPackages(4096)
                            try {
                                val packageInfo = installedPackages.firstOrNull { it.packageName == packageName }
                                if (packageInfo != null) {
                                    val appName = packageInfo.applicationInfo.loadLabel(application.packageManager).toString()
                                    val icon = packageInfo.applicationInfo.loadIcon(application.packageManager)

                                    if ((packageInfo.applicationInfo.flags and 1) == 0 && packageInfo.packageName != application.packageName) {
                                        val installedPackageName = packageInfo.packageName
                                        if (!PackageProvider.isExcludedPackage(application, installedPackageName)) {
                                            // Unlike the full load, this path uses a single query
                                            // and doesn't set isWhiteList.
                                            val requestedPermissions = packageInfo.requestedPermissions
                                            val permissionsDeclared = requestedPermissions?.size ?: 0

                                            val matchedPermissions = PackageProvider.permissionMap.filter { entry ->
                                                requestedPermissions?.firstOrNull { it == entry.key } != null
                                            }
                                            val dangerousPermissions = matchedPermissions.map { it.value }

                                            val appInfo = AppInfo(
                                                nameApp = appName,
                                                packageName = installedPackageName,
                                                drawableIcon = icon,
                                                listPermission = dangerousPermissions.toMutableList(),
                                                normalPermissionCount = permissionsDeclared - dangerousPermissions.size
                                            )
                                            PackageProvider.appList.add(appInfo)
                                        }
                                    }

                                    // Posted for any installed package found, including ones the
                                    // filters above kept out of appList; for those, the listener's
                                    // onPackageAdded finds no AppInfo.
                                    PackageProvider.scope.launch { PackageProvider.listener?.onPackageAdded(packageName) }
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    }

                    if (intent?.action == "android.intent.action.PACKAGE_REMOVED") {
                        // Also runs for a package that was never listed; removeAll then changes
                        // nothing, and onPackageRemoved is still posted.
                        PackageProvider.appList.removeAll { it.packageName == packageName }
                        PackageProvider.scope.launch { PackageProvider.listener?.onPackageRemoved(packageName) }
                    }
                }
            }
        }, filter)

        // Creates the shared monitor if none exists yet, then reads it back; the throw below fires
        // only if it is still null after that.
        if (ForegroundMonitor.instance == null) {
            ForegroundMonitor.instance = ForegroundMonitor(this)
        }

        val monitorInstance = ForegroundMonitor.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        val screenStateListener = object : ForegroundMonitor.Listener {
            override fun onForeground() {
                isAppForeground = true
            }

            override fun onBackground() {
                // A clean from here needs the saved flag to be true, and cleanBackgroundIfDue
                // clears that flag after a clean, so one arming yields at most one clean through
                // this path.
                isAppForeground = false
                if (!BackgroundJunkCleaner.isRunning) {
                    if (PreferenceStore.getBoolean("IS_KEY_SAVE_TIME_RUNNING_BACKGROUND_CLEAN", false)) {
                        cleanBackgroundIfDue()
                    }
                }
            }
        }

        // The listener is added under the monitor's own lock.
        synchronized(monitorInstance) {
            if (!monitorInstance.listeners.contains(screenStateListener)) {
                monitorInstance.listeners.add(screenStateListener)
            }
        }

        // Builds the PackageMonitor on first access through getPages and starts it.
        getPages().startMonitoring()
        setupRemoteConfig()

        // SDK setup runs once per AdManager, guarded by its isInitialized flag; AppLovin is given
        // the max mediation provider before initializeSdk.
        var adManager = AdManager.getInstance()
        if (!adManager.isInitialized) {
            if (!AppLovinSdk.getInstance(this).isInitialized()) {
                AppLovinSdk.getInstance(this).setMediationProvider("max")
                AppLovinSdk.getInstance(this).initializeSdk()
            }

            MobileAds.initialize(this)

            // From here AdManager sees every activity's lifecycle and the process's start and
            // stop.
            registerActivityLifecycleCallbacks(adManager)
            ProcessLifecycleOwner.get().lifecycle.addObserver(adManager)

            adManager.isInitialized = true
        }

        // The ad table is rebuilt from the bundled ads.json and keyed by model name. Entries
        // without a name are skipped, and a repeated name replaces the earlier entry. If the file
        // can't be read or parsed, the error is printed and the map stays cleared.
        val adMap = adManager.adModels
        try {
            adMap.clear()
            val inputStream = assets.open("ads.json")

            val jsonString = inputStream.bufferedReader().use { it.readText() }
            val adModels = Gson().fromJson(jsonString, Array<AdModel>::class.java)

            for (adModel in adModels) {
                val name = adModel.name
                if (name != null) {
                    adMap[name] = adModel
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        adManager = AdManager.getInstance()
        // Ads are switched off when the stored is_pro flag is true.
        adManager.adsDisabled = PreferenceStore.getBoolean("is_pro", false)

        AdManager.getInstance().showCondition = object : AdManager.ShowCondition {
            // Returns false, blocking the ad, only when all four conditions hold: the activity is
            // HomeActivity or StartActivity, ForceAppRunningService is running, AccessHelper is
            // not active and ActivityResult is showing. Any other combination allows the ad.
            override fun check(activity: Activity): Boolean {
                return !((activity is HomeActivity || activity is StartActivity) && ForceAppRunningService.isRunning &&
                        !AccessHelper.isActive && ActivityResult.isShowing)
            }
        }

        val appOpsManager = getSystemService("appops") as AppOpsManager
        // AppService is started only when the usage-stats op check returns 0, matching the checks
        // in the package listener.
        if (appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), packageName) == 0) {
            AppService.ServiceLauncher.startIfNotRunning(this)
        }

        registerActivityLifecycleCallbacks(this)
    }

    /**
     * Stores the new smart-power state, then switches sampling if BatteryMonitor isn't locked:
     * mode 2 when turned on, mode 0 when turned off. The call is skipped when chargeMode already
     * equals that mode. Example: enabled with chargeMode 0 calls startSampling(2); enabled with
     * chargeMode 2 does nothing.
     */
    @Subscribe
    fun onEvent(smartPowerStateEvent: SmartPowerStateEvent) {
        val powerManager = smartPowerManager
        if (powerManager != null) {
            powerManager.isSmartPowerOn = smartPowerStateEvent.isEnabled
            if (powerManager.isSmartPowerOn && !powerManager.isLocked && BatteryMonitor.chargeMode != 2) {
                powerManager.startSampling(2)
            }
            if (!powerManager.isSmartPowerOn && !powerManager.isLocked && BatteryMonitor.chargeMode != 0) {
                powerManager.startSampling(0)
            }
        }
    }

    /**
     * Process-wide start and stop events from ProcessLifecycleOwner, observed since onCreate; they
     * drive only isAppBackground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        isAppBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        isAppBackground = true
    }

    /**
     * Every PackageMonitor accessor in this class, its companion and AppHolder ends here, so they
     * all share this one lazily built instance.
     */
    fun getPages(): PackageMonitor {
        return taskManagerLazy
    }

    /**
     * The minimum fetch interval lets fetched values be up to an hour old. applyConfig runs when
     * fetchAndActivate completes, whether or not it succeeded, so the defaults or previously
     * activated values still reach j3_2.
     */
    fun setupRemoteConfig() {
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()
        remoteConfigLazy.setConfigSettingsAsync(settings)
        remoteConfigLazy.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfigLazy.fetchAndActivate().addOnCompleteListener { applyConfig(remoteConfigLazy) }
        // Realtime updates activate the new values and apply them again; errors from the update
        // stream are ignored.
        remoteConfigLazy.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onError(error: FirebaseRemoteConfigException) {}

            override fun onUpdate(configUpdate: ConfigUpdate) {
                remoteConfigLazy.activate().addOnCompleteListener { applyConfig(remoteConfigLazy) }
            }
        })
    }

    /**
     * Copies each remote key into its field on j3_2. cleanBackgroundIfDue and the EventCleanJunk
     * scheduler read r0, and the two coroutines below read s0 and t0.
     */
    fun applyConfig(remoteConfig: FirebaseRemoteConfig) {
        j3_2.u0 = remoteConfig.getBoolean("isShowPopUpConsent")
        j3_2.m0 = remoteConfig.getString("URL_SCAN_API")
        j3_2.Z = remoteConfig.getString("ONESIGNAL_APP_ID")
        j3_2.j0 = remoteConfig.getLong("TIME_REMIND")
        j3_2.k0 = remoteConfig.getLong("TIME_AUTO_RUN")
        j3_2.l0 = remoteConfig.getLong("MAX_APP_RUNNING")
        j3_2.r0 = remoteConfig.getLong("TIME_USING_BACKGROUND_JUNK_SCAN")
        j3_2.q0 = remoteConfig.getLong("TIME_USING_NEW_FILE")
        j3_2.s0 = remoteConfig.getLong("TIME_DELAY_ADS")
        j3_2.o0 = remoteConfig.getLong("isFileSize")
        j3_2.n0 = remoteConfig.getBoolean("isEnableAPIOnlineScanFile150723")
        j3_2.x0 = remoteConfig.getBoolean("isStartToHome0904")
        j3_2.p0 = remoteConfig.getBoolean("isEnableShowWarningAPILorleBexWifi")
        j3_2.t0 = remoteConfig.getString("CONFIG_ADS_140723")
        j3_2.v0 = remoteConfig.getLong("languageAdsType2810")
        j3_2.w0 = remoteConfig.getLong("disableStartActivity")

        // Pushes s0 onto timeShow for every ad model currently in the map.
        ioScope.launch {
            val adManager = AdManager.getInstance()
            val timeShow = j3_2.s0
            for (adModel in adManager.adModels.values) {
                adModel.timeShow = timeShow
            }
        }
        // One second later, the CONFIG_ADS_140723 JSON is parsed into AdModel objects and passed
        // to setModels. If parsing throws or yields nothing, the exception is printed and
        // setModels isn't called. This coroutine and the one above run independently.
        ioScope.launch {
            delay(1000L)
            try {
                val adManager = AdManager.getInstance()
                val adModels = Gson().fromJson(j3_2.t0, Array<AdModel>::class.java)
                adManager.setModels(adModels.toList())
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Returns the same single-thread executor on every call, creating it on first use, so tasks
     * submitted through it run one at a time in submission order.
     */
    @Synchronized
    fun getExecutor(): ExecutorService {
        return executorLazy
    }

    @Subscribe
    fun onEvent(eventCleanJunk: EventCleanJunk) {
        // Marks the cleaner as finished, so cleanBackgroundIfDue and onBackground stop skipping on
        // isRunning.
        BackgroundJunkCleaner.isRunning = false
        // shutdownNow drops the old scheduler's pending run and ends its thread, and a fresh
        // scheduler takes the next run. That run is delayed by j3_2.r0 days, and
        // cleanBackgroundIfDue still checks the cooldown itself.
        scheduler.shutdownNow()
        scheduler = Executors.newSingleThreadScheduledExecutor()
        scheduler.schedule(Runnable { cleanBackgroundIfDue() }, j3_2.r0, TimeUnit.DAYS)
    }
}
