/*
 * Builds and posts reminder notifications that use custom RemoteViews: a charging reminder, plus
 * three kinds chosen from remindType (junk clean, CPU temperature, running apps). Both methods
 * post under notification ID 1245 on channel "RemindNotificationManager1234", so whichever posts
 * last replaces the other. The constructor registers that channel on API 26+, and
 * showChargingNotification registers it again before each post. Most actions open
 * NotifySplashActivity with an action and a "FROM" extra. The charging buttons instead reach
 * NotificationCleanActivity or a NotificationCleanReceiver broadcast, and each path logs an
 * analytics event.
 */
package notification.remind

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.media.session.RemindTypes
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.RemoteViews
import app.applist.AnalyticsLogger
import app.applist.AppUsageTracker
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.activity.NotificationCleanActivity
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity
import com.elletor.quickforce.wifiscanmodule.reciver.NotificationCleanReceiver
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

class RemindNotifier(private val context: Context) {
    /**
     * Created once per notifier and reused by every showRemindNotification call; each branch
     * overwrites the text, the button label and the button click, so none of those carry over from
     * an earlier reminder type.
     */
    private val views = RemoteViews(context.packageName, R.layout.notification_simple_warning)
    /**
     * Assigned in init on every API level; the channel is registered only on API 26 and above.
     */
    var notificationManager: NotificationManagerCompat? = null

    init {
        notificationManager = NotificationManagerCompat.from(context)
        // Channels exist only from API 26; below that, NotificationCompat ignores the channel ID
        // and the builder priority applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "RemindNotificationManager1234",
                "RemindNotificationManager",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.description = "Processing Push Notification"
            notificationManager = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager!!.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * Chooses the compact or detailed charging layout from device checks and the API level, wires
     * one button to match that choice, and posts under ID 1245, replacing any reminder from
     * showRemindNotification.
     */
    fun showChargingNotification() {
        AnalyticsLogger.logEvent("event_remind_charging", "event_remind_charging", "event_remind_charging")

        val intentSplash = Intent(context, NotifySplashActivity::class.java)
        intentSplash.action = "ACTION_BOOSTER"
        intentSplash.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val mn = NotificationManagerCompat.from(context)

        // MIUI devices and Android 12+ get the simple layout
        var isNeedDetailLayout = false

        // Any single positive check below selects the simple layout; the nested checks run only
        // when the manufacturer is not a match and the MIUI permission editor does not resolve.
        if (android.os.Build.MANUFACTURER.equals("xiaomi", true)) {
            isNeedDetailLayout = true
        } else {
            val miuiIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
            miuiIntent.setClassName(
                "com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor"
            )

            // An installed MIUI permission editor activity counts as MIUI even when the
            // manufacturer string differs.
            val appHasTheMarshmallowNewPermModel =
                context.packageManager.queryIntentActivities(miuiIntent, 1).size > 0

            if (appHasTheMarshmallowNewPermModel) {
                isNeedDetailLayout = true
            } else {
                if ("miui".equals(Build.ID, ignoreCase = true)) {
                    isNeedDetailLayout = true
                }

                if ("xiaomi".equals(Build.BRAND, ignoreCase = true)) {
                    isNeedDetailLayout = true
                }

                // The model is lowercased, so for example "Xiaomi 12" matches "xiaomi".
                if (Build.MODEL != null) {
                    var model = Build.MODEL
                    model = model.lowercase(Locale.getDefault())
                    if (model.contains("xiaomi")) {
                        isNeedDetailLayout = true
                    }
                    if (model.contains("miui")) {
                        isNeedDetailLayout = true
                    }
                }
            }
        }

        // Example: a non-MIUI phone on API 33 fails every check above but gets the simple layout
        // here; the same phone on API 30 keeps the detailed layout.
        if (!isNeedDetailLayout) {
            if (Build.VERSION.SDK_INT >= 31) {
                isNeedDetailLayout = true
            }
        }

        // A tap on the notification body opens NotifySplashActivity with ACTION_BOOSTER; request
        // code 56214 keeps this PendingIntent distinct from the codes 0 and 1 used for the
        // buttons.
        val pendingIntentViewNoti = PendingIntent.getActivities(
            context,
            56214,
            arrayOf(intentSplash),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // True selects notification_charing_simple and false selects notification_charging.
        val layout = if (isNeedDetailLayout) R.layout.notification_charing_simple else R.layout.notification_charging
        val remoteBigView = RemoteViews(context.packageName, layout)
        // Null gives the root container no click action of its own; only the button wired below
        // gets a PendingIntent.
        remoteBigView.setOnClickPendingIntent(R.id.remind_notification_layout, null)

        val bigPendingSplash = Intent(context, NotifySplashActivity::class.java).apply {
            action = "ACTION_BOOSTER"
            putExtra("FROM", "battery_saver")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // notifyID 1245 equals the ID this method passes to notify.
        val bigPendingCleaner = Intent(context, NotificationCleanActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("notifyID", 1245)
        }

        // With getActivities the last intent ends up on top, so NotificationCleanActivity opens
        // above NotifySplashActivity (FROM=battery_saver), and backing out returns to the splash
        // activity.
        val improverIntents = arrayOf(bigPendingSplash, bigPendingCleaner)

        // The detailed layout wires only its "later" button, to a broadcast for
        // NotificationCleanReceiver; the simple layout wires its "improver" button to the
        // two-activity stack.
        if (!isNeedDetailLayout) {
            val bigPendingCleanerLater = Intent(context, NotificationCleanReceiver::class.java).apply {
                putExtra("notifyID", 1245)
            }
            remoteBigView.setOnClickPendingIntent(
                R.id.charging_improver_later,
                PendingIntent.getBroadcast(
                    context,
                    1,
                    bigPendingCleanerLater,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        } else {
            remoteBigView.setOnClickPendingIntent(
                R.id.charging_improver_improver,
                PendingIntent.getActivities(
                    context,
                    0,
                    improverIntents,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        // Re-registering an existing channel ID keeps the importance it was first given; only
        // fields such as the description change, here from the init text to "Remind Push
        // Notification".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "RemindNotificationManager1234",
                "RemindNotificationManager",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.description = "Remind Push Notification"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mn.createNotificationChannel(notificationChannel)
            }
        }

        // The ID must match the registered channel, or on API 26+ the notification is not shown.
        val builder = NotificationCompat.Builder(context, "RemindNotificationManager1234")
        builder.setSmallIcon(R.drawable.ic_rocket_launch)
        // Priority 1 is the high level, which governs heads-up behaviour below API 26, where
        // channels do not exist.
        builder.priority = 1
        builder.setCustomContentView(remoteBigView)
        builder.setContentIntent(pendingIntentViewNoti)

        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_HIGH_PRIORITY
        // ID 1245 is shared with showRemindNotification, so this replaces whichever reminder is
        // currently showing.
        mn.notify(1245, notification)

        // Logged only if notify returned without throwing.
        AnalyticsLogger.logEvent("battery_optimize_use_show", "battery_optimize_use_show", "battery_optimize_use_show")
    }

    /**
     * Fills the shared views for the kind returned by remindIndex (1 clean, 2 CPU, anything else
     * running apps), logs one analytics event for that kind and posts under ID 1245; the lint
     * check for notification permission is suppressed, and the method does not request the
     * permission.
     */
    @SuppressLint("MissingPermission")
    fun showRemindNotification(remindType: Int) {
        // Assigned in every branch, then used both as the button click and as the delete intent,
        // so dismissing the notification also opens NotifySplashActivity with that branch's action
        // and extras.
        var pendingIntent: PendingIntent

        when (RemindTypes.remindIndex(remindType)) {
            1 -> {
                AnalyticsLogger.logEvent("event_remind_clean", "event_remind_clean", "event_remind_clean")
                views.setTextViewText(R.id.reminder_text, context.getString(R.string.detect_junk_file_remind))
                views.setTextViewText(R.id.reminder_button, context.getString(R.string.clean))
                val intentReminderHome = Intent(context, NotifySplashActivity::class.java).apply {
                    action = "ACTION_CLEAN"
                    putExtra("FROM", "clean_remind_notify")
                }
                // All three branches use request code 0 and NotifySplashActivity; the CPU and
                // running-apps intents also share ACTION_BOOSTER, so they match as PendingIntents
                // and FLAG_UPDATE_CURRENT swaps in the newer FROM extra.
                pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intentReminderHome,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.reminder_button, pendingIntent)
            }
            2 -> {
                AnalyticsLogger.logEvent("event_remind_cpu", "event_remind_cpu", "event_remind_cpu")
                var temperature = ""
                var count: Float? = null
                try {
                    // Reads thermal zone 0 through a shell process; a failure to start the
                    // process, read its output or parse the line is caught, and count stays null.
                    val process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp")
                    try {
                        // waitFor blocks the calling thread until cat exits, and only then is the
                        // output read.
                        process.waitFor()
                        val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
                        // use closes the reader after the single line is read.
                        temperature = bufferedReader.use { it.readLine() }
                        // The value is in thousandths of a degree: "42000" becomes 42.0, which the
                        // text below shows as "42°C ".
                        count = temperature.toFloat() / 1000.0f
                    } finally {
                        process.destroy()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Without a reading the text leaves the temperature out, as RemindActivity does.
                views.setTextViewText(
                    R.id.reminder_text,
                    "${context.getString(R.string.detect_cpu_fist)} ${if (count == null) "" else "${count.toInt()}°C "}${context.getString(R.string.detect_cpu_second)}"
                )
                views.setTextViewText(R.id.reminder_button, context.getString(R.string.check_now))
                val intentReminderHome = Intent(context, NotifySplashActivity::class.java).apply {
                    action = "ACTION_BOOSTER"
                    putExtra("FROM", "cpu_remind_notify")
                }
                pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intentReminderHome,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.reminder_button, pendingIntent)
            }
            else -> {
                AnalyticsLogger.logEvent("event_remind_booster", "event_remind_booster", "event_remind_booster")
                // Only the list's size is used: for 12 apps the text is "12 " followed by the
                // app_activated string.
                val appList = AppUsageTracker.recentApps
                val s = "${appList.size} ${context.getString(R.string.app_activated)}"
                val ss = SpannableString(s)
                val l = Color.RED
                // The red span covers just the count's digits, for example characters 0 to 2 for
                // 12 apps, or only the "0" when the list is empty.
                ss.setSpan(
                    ForegroundColorSpan(l),
                    0,
                    appList.size.toString().length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                views.setTextViewText(R.id.reminder_text, ss)
                views.setTextViewText(R.id.reminder_button, context.getString(R.string.stop_now))

                val intentReminderHome = Intent(context, NotifySplashActivity::class.java).apply {
                    action = "ACTION_BOOSTER"
                    putExtra("FROM", "boot_remind_notify")
                }
                pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intentReminderHome,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.reminder_button, pendingIntent)
            }
        }

        // The notification uses the channel registered in init, which must exist on API 26+ for it
        // to show.
        val builder = NotificationCompat.Builder(context, "RemindNotificationManager1234")
        builder.setSmallIcon(R.drawable.ic_rocket_launch)
        builder.priority = 1
        // Dismissing the notification fires the same PendingIntent as the reminder button.
        builder.setDeleteIntent(pendingIntent)
        builder.setCustomContentView(views)

        val notification = builder.build()
        // Uses the manager set in init; ID 1245 replaces any charging notification still showing.
        notificationManager?.notify(1245, notification)
    }
}
