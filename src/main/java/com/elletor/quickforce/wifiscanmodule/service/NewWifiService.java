/*
 * Turns a new-Wi-Fi start request into either a custom heads-up notification or a direct launch of
 * NewWifiActivity. onStartCommand acts only on intents whose IS_NEW_WIFI_ACTION extra is true,
 * logs an analytics event and then picks the route. showWifiNotification builds the notification.
 * Both rely on the service field that onCreate sets to this instance, so they only work after
 * onCreate has run. The SSID travels under the new_wifi_path extra and is copied into the intents
 * each route launches.
 */
package com.elletor.quickforce.wifiscanmodule.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity;
import com.elletor.quickforce.wifiscanmodule.activity.NewWifiActivity;
import com.elletor.quickforce.wifiscanmodule.activity.NotificationWifiActivity;
import com.elletor.quickforce.wifiscanmodule.reciver.NotificationCleanReceiver;

import androidx.core.app.NotificationCompat;

import app.applist.AnalyticsLogger;
import app.applist.AppStateChecker;

public class NewWifiService extends Service {

    /**
     * Set to this in onCreate. Every context call in showWifiNotification goes through it, so it
     * is null until onCreate runs.
     */
    public NewWifiService service;

    /**
     * Posts notification 100 after clearing the app's other notifications. Tapping the body opens
     * NewWifiActivity. The buttons in the custom view open a splash-then-detail activity stack or,
     * in the full layout only, send a dismiss broadcast to NotificationCleanReceiver.
     */
    public final void showWifiNotification(String ssid) {
        Intent intent;
        RemoteViews remoteViews;
        boolean flag;
        Intent intent1 = new Intent(service, NewWifiActivity.class);
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which an activity started from a service context
        // needs.
        intent1.setFlags(0x10000000);
        intent1.putExtra("new_wifi_path", ssid);
        NotificationManager mManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mManager != null) {
            // Cancels every notification this app has posted, so only the reminder built below
            // stays visible.
            mManager.cancelAll();
        }
        PendingIntent intent2 = PendingIntent.getActivities(service, 100, new Intent[]{intent1},
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Context context = service;
        // Decide whether the device looks like a MIUI device, which gets the simpler layout
        boolean z = false;
        // The device counts as MIUI if the maker is Xiaomi. Otherwise it counts if the MIUI
        // permission-editor activity resolves. Failing both, it counts if Build.ID or the brand
        // matches, or if the model name contains xiaomi or miui.
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
            if (context.getPackageManager().queryIntentActivities(intent, 1).size() == 0) {
                z = "miui".equalsIgnoreCase(Build.ID) || "xiaomi".equalsIgnoreCase(Build.BRAND);
                String str = Build.MODEL;
                if (str != null) {
                    String lowerCase = str.toLowerCase();
                    if (lowerCase.contains("xiaomi") || lowerCase.contains("miui")) {
                        z = true;
                    }
                }
            } else {
                z = true;
            }
        } else {
            z = true;
        }
        // The simple layout puts its text in reminder_text and has a single reminder_button. The
        // other layout uses tv_file_reminder plus left and right actions.
        if (z) {
            remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_file_remind_window_simple);
            flag = true;
        } else {
            remoteViews = new RemoteViews(service.getPackageName(), R.layout.notifiy_new_wifi_reminder);
            flag = false;
        }
        remoteViews.setOnClickPendingIntent(R.id.remind_notification_layout, null);
        String mWifiName = ssid;
        // Falls back to the new_title string when no SSID was passed or the platform reported it
        // as <unknown ssid>.
        if (TextUtils.isEmpty(mWifiName) || "<unknown ssid>".equalsIgnoreCase(mWifiName)) {
            mWifiName = service.getString(R.string.new_title);
        }
        String text = getString(R.string.new_wifi_reminder, mWifiName);
        if (!TextUtils.isEmpty(text)) {
            if (flag) {
                remoteViews.setTextViewText(R.id.reminder_text, text);
            } else {
                remoteViews.setTextViewText(R.id.tv_file_reminder, text);
            }
        }
        Intent intent22 = new Intent(service, NotificationWifiActivity.class);
        intent22.setFlags(0x10000000);
        intent22.putExtra("notifyID", 100);
        Intent mSplash = new Intent(service, NotifySplashActivity.class);
        mSplash.setAction("ACTION_WIFI");
        mSplash.putExtra("come_from", "notice_bar");
        mSplash.putExtra("come_start_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(ssid)) {
            mSplash.putExtra("path_ssid_wifi", ssid);
        }
        mSplash.setFlags(0x10000000);
        // getActivities puts the last intent on top, so NotificationWifiActivity opens above the
        // splash screen, which stays beneath it in the back stack.
        Intent[] intentArray = {mSplash, intent22};
        PendingIntent mPOne = PendingIntent.getActivities(service, 0, intentArray,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (flag) {
            remoteViews.setOnClickPendingIntent(R.id.reminder_button, mPOne);
        } else {
            remoteViews.setOnClickPendingIntent(R.id.tv_file_rightaction, mPOne);
            Intent clearIntent = new Intent(service, NotificationCleanReceiver.class);
            clearIntent.putExtra("notifyID", 100);
            // Request code 1 keeps this broadcast apart from the activity PendingIntents, and
            // FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
            PendingIntent mPCancel = PendingIntent.getBroadcast(service, 1, clearIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.tv_file_leftactioin, mPCancel);
        }
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("10215", "install_channel", 4);
            channel.setDescription("Remind Push Notification");
            if (mManager != null) {
                mManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service, "10215");
        int drawableId = R.mipmap.ic_launcher;
        // From API 30 the rocket drawable replaces the launcher mipmap as the small icon.
        if (Build.VERSION.SDK_INT >= 30) {
            drawableId = R.drawable.ic_rocket;
        }
        mBuilder.setSmallIcon(drawableId);
        mBuilder.setPriority(1);
        mBuilder.setCustomContentView(remoteViews);
        mBuilder.setContentIntent(intent2);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        if (mManager != null) {
            // Id 100 matches the notifyID extra put in the dismiss broadcast and in the
            // NotificationWifiActivity intent.
            mManager.notify(100, notification);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        service = this;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Intents that are null or lack a true IS_NEW_WIFI_ACTION go straight to the superclass.
        if (intent != null) {
            if (intent.getBooleanExtra("IS_NEW_WIFI_ACTION", false)) {
                AnalyticsLogger.logEvent("new_wifi_remind", "new_wifi_remind", "new_wifi_remind");
                String path = intent.getStringExtra("new_wifi_path");
                try {
                    // && binds tighter than ||. So the notification is shown when the app is in
                    // the foreground, or when overlay permission is missing above Android 9. In
                    // every other case NewWifiActivity is started directly with reminder_type 8.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this) || AppStateChecker.isInForeground()) {
                        showWifiNotification(path);
                    } else {
                        // Clears the flag only on the received intent object. The activity intent
                        // is built separately below.
                        intent.putExtra("IS_NEW_WIFI_ACTION", false);
                        Intent mintent = new Intent(service, NewWifiActivity.class);
                        if (!TextUtils.isEmpty(path)) {
                            mintent.putExtra("new_wifi_path", path);
                        }
                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mintent.putExtra("reminder_type", 8);
                        service.startActivity(mintent);
                    }
                } catch (Exception e2) {
                    // Any exception from either route is printed and swallowed, and the superclass
                    // result is still returned.
                    e2.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
