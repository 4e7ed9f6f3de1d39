/*
 * Runs an unbound background service that turns AppUsageTracker callbacks into
 * ForegroundRefreshEvent posts on the EventBus, and warns the user when an app auto-starts.
 * onCreate creates the two notification channels, posts a first refresh and then registers the
 * listener. onStartCommand starts the tracker only when usage-stats access is granted. onDestroy
 * cancels the shared job and unregisters the listener. Listener work is moved onto a main-thread
 * scope, and lastReminderTime is the only state kept between reminders.
 */
package com.elletor.quickforce.boostermodule.service

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity
import com.elletor.quickforce.model.AppInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus as EventHub

import app.applist.AppUsageTracker
import app.applist.PreferenceStore as WelcomePrefs

import events.ForegroundRefreshEvent

class AppRunningService : Service() {
    /**
     * Epoch millis of the last posted reminder notification, where -1 means none has been posted
     * yet, so the first reminder skips the interval check. It is set only after notify, so showing
     * a toast never restarts the wait.
     */
    private var lastReminderTime: Long = -1

    /**
     * Both scopes share this SupervisorJob, so the single cancel in onDestroy stops coroutines on
     * both dispatchers, and one failing child does not cancel its siblings.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val ioScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Lazy, so getSystemService runs only once the service has a context; onCreate is the first
     * place that uses it.
     */
    private val notificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Each callback launches on the main-thread scope, so its work runs on the main thread
     * whichever thread the tracker calls from.
     */
    private val listener = object : AppUsageTracker.AppListener {
        override fun onNewAppRunning(appInfo: AppInfo) {
            scope.launch {
            postRefreshEvent()
            }
        }

        override fun onReopen(appInfo: AppInfo) {
            scope.launch {
                if (appInfo.packageName == packageName) {
                }
            }
        }

        // A notification is posted only when all four conditions hold; otherwise a short toast
        // shows the same text. For example, a second auto-start arriving before the interval has
        // passed after the last reminder gets a toast.
        override fun appAutoStart(appInfo: AppInfo) {
            scope.launch {
                // Reminder interval is counted in half-hour units
                val condition = WelcomePrefs.getBoolean("TAG_IS_REMIND_AUTO_START", true)
            &&
                    QuickForceApplication.isAppForeground
            &&
                    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            &&
                    (-1L == lastReminderTime || System.currentTimeMillis() - lastReminderTime > com.onesignal.j3_2.k0 * 30 * 60 * 1000)
                if (condition) {
                    val reminderView = RemoteViews(packageName, R.layout.notification_simple_warning)
                    // Falls back to the bundled reminder icon when the app's icon is null and
                    // cannot be turned into a bitmap.
                    reminderView.setImageViewBitmap(
                        R.id.reminder_image,
                        drawableToBitmap(
                            drawable = appInfo.drawableIcon,
                        ) ?: drawableToBitmap(drawable = getDrawable(R.drawable.ic_reminder_booster_new)),
                    )
                    reminderView.setTextViewText(
                        R.id.reminder_text,
                        appInfo.nameApp + " " + getString(R.string.auto_start_not_allow),
                    )
                    reminderView.setTextViewText(R.id.reminder_button, getString(R.string.check))

                    // The channel id must match the high-importance channel created in onCreate.
                    val notificationBuilder = NotificationCompat.Builder(this@AppRunningService, "NOTIFICATION_CHANNEL_REMIND_AUTO_START").apply {
                        setSmallIcon(R.drawable.ic_rocket_launch)
                        val toSystem =
                            Intent(
                                this@AppRunningService,
                                NotifySplashActivity::class.java,
                            )
                        toSystem.action = "ACTION_BOOSTER"
                        toSystem.putExtra("FROM", "notify_post")
                        // NEW_TASK is required when starting an activity from a service context.
                        // CLEAR_TASK replaces any existing task of that activity.
                        toSystem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // With request code 0 and FLAG_UPDATE_CURRENT, every reminder reuses and
                        // updates the same PendingIntent instead of creating a new one.
                        val systemResolver = PendingIntent.getActivity(this@AppRunningService, 0, toSystem, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        reminderView.setOnClickPendingIntent(R.id.reminder_button, systemResolver)
                        setContentIntent(systemResolver)
                        setContentTitle(getString(R.string.app_name))
                        setAutoCancel(true)
                        setPriority(NotificationCompat.PRIORITY_HIGH)
                        setOngoing(false)
                        setWhen(System.currentTimeMillis())
                        this.setCustomContentView(reminderView)
                    }
                    // The fixed id 1001 makes each new reminder replace the previous one rather
                    // than stack.
                    notificationManager.notify(1001, notificationBuilder.build())
                    lastReminderTime = System.currentTimeMillis()
                } else {
                    Toast.makeText(this@AppRunningService, appInfo.nameApp + " " + getString(R.string.auto_start_not_allow), Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onAppRunningChange() {
           scope.launch {
                postRefreshEvent()
            }
        }

        override fun onRefreshed() {
            scope.launch {
                postRefreshEvent()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26; below that, the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "app_running_channel",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW,
                ).apply {
                    enableVibration(false)
                },
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "NOTIFICATION_CHANNEL_REMIND_AUTO_START",
                    getString(com.phone.manager.clean.security.R.string.enable_reminder),
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    enableVibration(true)
                },
            )
        }
        // Posted before the listener is registered, so subscribers refresh right away without
        // waiting for a tracker callback.
        postRefreshEvent()
        AppUsageTracker.addListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        AppUsageTracker.removeListener(listener)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED,
        // such as MODE_DEFAULT or MODE_IGNORED, leaves the tracker unstarted.
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        val mode =
            appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), packageName)

        if (mode == AppOpsManager.MODE_ALLOWED) {
            AppUsageTracker.start(this@AppRunningService)
        }

        if (intent?.action == "ACTION_UPDATE_NOTIFY") {
            postRefreshEvent()
        }
        // START_STICKY asks the system to recreate the service after it is killed. The restart may
        // pass a null intent, which the safe call on intent?.action handles.
        return START_STICKY
    }

    companion object {
        /**
         * Returns null for a null drawable, and the drawable's own bitmap object for a
         * BitmapDrawable that has one. Anything else is drawn into a new ARGB_8888 bitmap: a 48x48
         * icon gives a 48x48 bitmap, while a drawable reporting -1 for its size gets 1x1.
         */
        private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) return null
            if (drawable is BitmapDrawable) {
                if (drawable.bitmap != null) return drawable.bitmap
            }
            val bitmap =
                if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                    Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888,
                    )
                } else {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
            val canvas = Canvas(bitmap)
            // The bounds must cover the canvas, or the drawable would draw at whatever bounds it
            // had before.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        private fun postRefreshEvent() {
            EventHub.getDefault().post(ForegroundRefreshEvent())
        }
    }

    /**
     * Any exception from startService is caught and printed, for example the IllegalStateException
     * thrown when background starts are not allowed. Callers therefore never see a failure to
     * start.
     */
    object ServiceStarter {
        fun start(context: Context) {
            try {
                context.startService(Intent(context, AppRunningService::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
