/*
 * Keeps a foreground service alive whose ongoing notification carries boost, clean and flashlight
 * shortcut buttons plus a status line. onCreate registers the notification channels and subscribes
 * to EventBus. onStartCommand and each ForegroundRefreshEvent rebuild the whole notification
 * through showRunningNotification, which reads AppUsageTracker.recentApps and
 * FlashLightService.torchOn at that moment. The "app_running_channel" channel must exist before
 * the notification is posted, and onCreate ensures this because it runs before onStartCommand.
 * ServiceLauncher decides how other components start the service.
 */
package com.elletor.quickforce.appmodule.service

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import androidx.appcompat.widget.l1_2
import app.applist.AnalyticsLogger
import app.applist.AppUsageTracker
import com.phone.manager.clean.security.R
import com.phone.manager.clean.security.R.id as ViewId
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity
import com.elletor.quickforce.boostermodule.service.AppRunningService
import com.elletor.quickforce.flashlightmodule.FlashlightActivity
import com.elletor.quickforce.flashlightmodule.service.FlashLightService
import androidx.core.app.NotificationCompat
import events.ForegroundRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Service chạy foreground — đảm bảo process luôn sống.
 */
class AppService : Service() {

    /**
     * Lazy, so the system service is fetched once, on first use, after the Service has a base
     * context.
     */
    private val notificationManagerLazy = lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Rebuilds the full RemoteViews on each call rather than patching it; posting again with id
     * 1000 replaces the earlier notification instead of adding a second one.
     */
    fun showRunningNotification() {
        val context = this
        val pkg = context.packageName
        val remoteViews = RemoteViews(pkg, R.layout.layout_notification_tools_new)

        val homeIntent =Intent(context, HomeActivity::class.java)
        val splashIntent = Intent(context, NotifySplashActivity::class.java)

        // Button 1: Boost
        splashIntent.action = "ACTION_BOOSTER"
        splashIntent.putExtra("FROM", "click_tools")
        remoteViews.setOnClickPendingIntent(
            ViewId.ll_action_boost,
            PendingIntent.getActivities(
                context, 10,
                arrayOf(homeIntent, splashIntent),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // Button 2: Clean
        splashIntent.action = "ACTION_CLEAN"
        splashIntent.putExtra("FROM", "click_tools")
        remoteViews.setOnClickPendingIntent(
            ViewId.ll_action_clean,
            PendingIntent.getActivities(
                context, 10,
                arrayOf(homeIntent, splashIntent),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // Button 3: Flashlight
        val flashlightIntent = Intent(context, FlashlightActivity::class.java)
        // Started in a new task of its own, with no HomeActivity beneath it.
        flashlightIntent.putExtra("KEY_COMMAND", 2)
        flashlightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        remoteViews.setOnClickPendingIntent(
            ViewId.ll_action_flashlight,
            PendingIntent.getActivities(
                context, 10,
                arrayOf(flashlightIntent),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // The running count is shown only when usage-stats access is MODE_ALLOWED, while any other
        // mode falls back to the generic manager text. For example, with 5 entries in recentApps
        // and access granted, the line reads "5 " followed by the app_activated string.
        val appRunningText = AppUsageTracker.recentApps.size.toString() + ""
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            context.packageName
        )
        if (mode == AppOpsManager.MODE_ALLOWED) {
            remoteViews.setTextViewText(
                ViewId.tv_notify_boost,
                appRunningText + " " + context.getString(R.string.app_activated)
            )
        } else {
            remoteViews.setTextViewText(
                ViewId.tv_notify_boost,
                context.getString(R.string.manager)
            )
        }

        // The icon reflects the flag at build time only, so it changes only when the notification
        // is rebuilt by a start command or a ForegroundRefreshEvent.
        if (FlashLightService.torchOn) {
            remoteViews.setImageViewResource(
                ViewId.iv_flashlight,
                R.drawable.flashlight_on_notify
            )
        } else {
            remoteViews.setImageViewResource(
                ViewId.iv_flashlight,
                R.drawable.flashlight_off_notify
            )
        }

        val channelId = "app_running_channel"
        val summary = NotificationCompat.Builder(context, channelId)
        summary.setSmallIcon(R.drawable.ic_rocket_launch)
        summary.setContentTitle(context.getString(R.string.app_name))
        summary.setAutoCancel(false)
        summary.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        summary.setOngoing(true)
        summary.setWhen(System.currentTimeMillis())
        summary.setCustomContentView(remoteViews)

        // On O and later the notification is tied to the service through startForeground; below O
        // it is only posted through NotificationManager with the same id, and the service is not
        // promoted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground(1000, summary.build())
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (e is ForegroundServiceStartNotAllowedException) {
                        AnalyticsLogger.logEvent(
                            "error_service",
                            "error_service",
                            "error_service"
                        )
                    }
                }
            }
        } else {
            notificationManagerLazy.value.notify(1000, summary.build())
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // Channels exist only from O on; creating a channel whose id already exists does not add a
        // duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "app_running_channel", getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.enableVibration(false)
            notificationManagerLazy.value.createNotificationChannel(channel)

            // A high-importance, vibrating channel registered here so it exists for notifications
            // posted under this id.
            val reminderChannel = NotificationChannel(
                "NOTIFICATION_CHANNEL_REMIND_AUTO_START",
                getString(R.string.enable_reminder),
                NotificationManager.IMPORTANCE_HIGH
            )
            reminderChannel.enableVibration(true)
            notificationManagerLazy.value.createNotificationChannel(
                reminderChannel
            )
        }

        // Paired with the unregister in onDestroy, because EventBus throws if the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the notification is rebuilt there whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForegroundRefreshEvent) {
        showRunningNotification()
    }

    /**
     * Each start command repaints the notification and also starts AppRunningService. A failure
     * there is printed and ignored, and the super call returns the default sticky start mode.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showRunningNotification()
        try {
            startService(Intent(this, AppRunningService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Chooses how to start AppService based on whether a process of this package is at foreground
     * importance.
     */
    object ServiceLauncher {
        fun startIfNotRunning(context: Context) {
            // Stays true unless a foreground-importance process lists this package. If
            // runningAppProcesses is null or the query throws, the catch leaves it true.
            var notRunning = true
            try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                for (process in manager.runningAppProcesses) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        val packages = process.pkgList
                        for (pkg in packages) {
                            if (pkg == context.packageName) {
                                notRunning = false
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Example: on O or later with no foreground process of this package, l1_2(context, 7)
            // is posted to the main looper instead of calling startService. Below O, or when the
            // app is in the foreground, startService is called directly.
            if (notRunning && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Handler(Looper.getMainLooper()).post(l1_2(context, 7))
            } else {
                val intent = Intent(context, AppService::class.java)
                context.startService(intent)
            }
        }
    }
}
