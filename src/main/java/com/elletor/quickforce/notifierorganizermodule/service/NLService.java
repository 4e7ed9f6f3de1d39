/*
 * Captures notifications posted by other apps while the organizer flag in SalPreferences is on.
 * Each qualifying one becomes a NotifyItem at the front of the static pendingNotifications list
 * and is cancelled from the status bar. After each capture the service broadcasts the
 * NOTIFICATION_LISTENER action and replaces a single ongoing summary notification that shows the
 * held count. onStartCommand registers a receiver for that action only when the flag is on, and
 * onDestroy unregisters it only if it was registered.
 */
package com.elletor.quickforce.notifierorganizermodule.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.notifierorganizermodule.NotifierOrganizerActivity;

import androidx.core.app.NotificationCompat;

import app.ignorelist.NotifyOrganizerFragment;

import app.prefs.SalPreferences;

import model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

public class NLService extends NotificationListenerService {
    /**
     * Static, so it is shared by every instance and outlives a single service. New items go in at
     * index 0, so the newest comes first. Its size is the count shown in the summary.
     */
    public static final ArrayList<NotifyItem> pendingNotifications=new ArrayList<>();
    public NotificationReceiver receiver;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing to do here.
        }
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (SalPreferences.getInstance().getFlag("KEY_STATES_NOTIFIER_ORGANIZER",false)){
            receiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.elletor.quickforce.notifierorganizermodule.NOTIFICATION_LISTENER");
            registerReceiver(receiver, filter);
        }
        // START_NOT_STICKY means the system does not recreate the service with this intent after
        // killing its process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver stays null when the flag was off at start, so this guard avoids
        // unregistering a receiver that was never registered.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }
    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        // Any exception during filtering or capture is printed and swallowed, so one malformed
        // notification is skipped without breaking the listener.
        try {
            if (!SalPreferences.getInstance().getFlag("KEY_STATES_NOTIFIER_ORGANIZER",false)){
                return;
            }
            // Ongoing notifications are never captured, and neither is this service's own summary,
            // which is ongoing.
            if (sbn.isOngoing()) {
                return;
            }
            // Skipping our own package keeps the summary and any other notification from this app
            // out of the list.
            if (sbn.getPackageName().equals(getApplicationContext().getPackageName())) {
                return;
            }
            // Age in milliseconds; the limit is 30 * 60 * 1000 = 1,800,000. A notification
            // re-delivered 31 minutes after posting is left alone.
            long last_time_post = System.currentTimeMillis() - sbn.getPostTime();
            if (last_time_post > 30 * 60 * 1000) {
                return;
            }
            // Notifications of packages on the stored list are left untouched.
            boolean isExit = false;
            final List<String> packageList = SalPreferences.readPackageList(getApplicationContext());
            for (String s : packageList) {
                if (sbn.getPackageName().equals(s)) {
                    isExit = true;
                    break;
                }
            }
            if (isExit) {
                return;
            }
            String title = "";
            String text = "";
            if (sbn.getNotification().extras != null) {
                // Concatenating with "" turns a missing title into the string "null", which is why
                // the check below tests for both "" and "null".
                title = "" + sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
                text = "" + sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT, "");
            }
            Drawable icon_drawable = null;
            String app_package = sbn.getPackageName();
            try {
                // If the package can't be resolved, the icon stays null and the item is still
                // captured, keeping whatever default icon NotifyItem holds.
                icon_drawable = getPackageManager().getApplicationIcon(app_package);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            final NotifyItem notifyItem = new NotifyItem();
            // Notifications without a contentIntent are left in place, because the stored item
            // would have nothing to launch.
            if (sbn.getNotification().contentIntent == null) {
                return;
            } else {
                if (title.equals("") || title.equals("null")) {
                    String app_name = "";
                    String app_packagename = sbn.getPackageName();
                    PackageManager pm = getApplicationContext().getPackageManager();
                    try {
                        // If the label lookup fails, app_name stays "" and the item is stored with
                        // an empty title.
                        app_name = (String) pm.getApplicationLabel(pm.getApplicationInfo(app_packagename, PackageManager.GET_META_DATA));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    notifyItem.title = app_name;
                } else {
                    notifyItem.title = title;
                }
                notifyItem.text = text;
                notifyItem.contentIntent = sbn.getNotification().contentIntent;
                notifyItem.packageName = sbn.getPackageName();
                if (icon_drawable != null) notifyItem.icon = icon_drawable;
                notifyItem.active = true;
            }

            if (notifyItem.title == null) {
                return;
            }
            // The order matters: store, notify listeners, cancel the original, then refresh the
            // summary. The count is read after the add, so the third capture shows "3 " plus
            // hidden_notify.
            pendingNotifications.add(0, notifyItem);
            sendBroadcast(new Intent("com.elletor.quickforce.notifierorganizermodule.NOTIFICATION_LISTENER"));

            // Cancelling removes only the status-bar entry; the saved contentIntent in the item
            // can still open the original target.
            cancelNotification(sbn.getKey());
            showSummaryNotification(pendingNotifications.size() + " " + getString(R.string.hidden_notify));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSummaryNotification(String textContent) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call with the same id. Once the channel exists, its name follows
            // the latest count text, while its importance and vibration settings stay as first
            // created.
            NotificationChannel channel = new NotificationChannel("KEY_NOTIFY_ORGANIZER_CHANEL", textContent, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify_super_app_locker);
        remoteViews.setTextViewText(R.id.txt_title_notify, textContent);
        remoteViews.setViewVisibility(R.id.list_icon, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.txt_count_notify, View.VISIBLE);
        remoteViews.setTextViewText(R.id.btn_clean, getString(R.string.clean));
        NotifyOrganizerFragment.updateRemoteViews(remoteViews);
        notificationBuilder = new NotificationCompat.Builder(this,"KEY_NOTIFY_ORGANIZER_CHANEL");
        notificationBuilder.setSmallIcon(R.drawable.ic_bell_ring);
        Intent toLaunch = new Intent(this, NotifierOrganizerActivity.class);
        toLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE meets the explicit mutability requirement that newer Android releases
        // impose on PendingIntents; FLAG_UPDATE_CURRENT refreshes any existing intent with request
        // code 0.
        int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent intentBack = PendingIntent.getActivity(this, 0, toLaunch, intentFlags);
        notificationBuilder.setContentIntent(intentBack);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setAutoCancel(false);
        // With the sound switch on, every refresh alerts again; with it off, only the first
        // posting alerts.
        notificationBuilder.setOnlyAlertOnce(!SalPreferences.getInstance().getFlag("KEY_STATES_SWITCH_SOUND_NOTIFY",true));
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setCustomContentView(remoteViews);
        // Before Android O, sound is set on the builder; from O onward it comes from the channel
        // created above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && SalPreferences.getInstance().getFlag("KEY_STATES_SWITCH_SOUND_NOTIFY",true)) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        Notification notification = notificationBuilder.build();
        // The fixed id 102 makes each call replace the previous summary instead of adding another
        // one.
        notificationManager.notify(102, notification);
        SalPreferences.getInstance().prefs.edit().putBoolean("KEY_SHOW_NOTIFY_FIRST", true).apply();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
