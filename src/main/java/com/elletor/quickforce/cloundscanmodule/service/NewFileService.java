/*
 * Started service that turns a new-file event into a reminder. onStartCommand acts only on Intents
 * with IS_NEW_FILE_ACTION set to true. It opens NewFileActivity as a popup when the app may draw
 * over other apps and the foreground check is false; otherwise it posts notification 100 through
 * showReminderNotification. That notification uses a custom layout chosen by a device check and
 * the platform version. Its button opens NotifySplashActivity together with
 * NotificationNewFileActivity, which cancels it. In the full layout, a close button sends
 * NotificationCleanReceiver to cancel it.
 */
package com.elletor.quickforce.cloundscanmodule.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity;
import com.elletor.quickforce.cloundscanmodule.activity.NewFileActivity;
import com.elletor.quickforce.cloundscanmodule.activity.NotificationNewFileActivity;
import com.elletor.quickforce.cloundscanmodule.receiver.NotificationCleanReceiver;

import java.io.File;

import app.applist.AnalyticsLogger;
import app.applist.AppStateChecker;

public class NewFileService extends Service {

    /**
     * Set in onCreate to the service itself and used as the Context for Intents, system services
     * and resources.
     */
    public NewFileService serviceContext;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only as a started service.
        return null;
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        serviceContext = this;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("IS_NEW_FILE_ACTION", false)) {
                String path = intent.getStringExtra("new_file_path");

                AnalyticsLogger.logEvent("new_file_remind", "new_file_remind", "new_file_remind");

                try {
                    // Without overlay permission, or when the checker reports true, a notification is used instead of the popup
                    boolean useNotification = Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this)
                            || AppStateChecker.isAppInForeground();
                    if (!useNotification) {
                        // Clears the flag only on the received Intent object; the Intent below is
                        // built from scratch.
                        intent.putExtra("IS_NEW_FILE_ACTION", false);
                        Intent newFileIntent = new Intent(serviceContext, NewFileActivity.class);
                        if (!TextUtils.isEmpty(path)) {
                            newFileIntent.putExtra("new_file_path", path);
                        }
                        // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                        newFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        newFileIntent.putExtra("reminder_type", 8);
                        serviceContext.startActivity(newFileIntent);
                    } else {
                        showReminderNotification(path);
                    }

                } catch (Exception e){
                    // Any exception in the choice or the launch is printed, and the start still
                    // returns normally.
                    e.printStackTrace();
                }
            }
        }

        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public final void showReminderNotification(String path){
        // Content intent: tapping the notification body opens the popup reminder with the same
        // path.
        final Intent newFileIntent = new Intent(serviceContext, NewFileActivity.class);
        newFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newFileIntent.putExtra("new_file_path", path);

        NotificationManager mNotifmanager = (NotificationManager) serviceContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifmanager != null) {
            // All of this app's notifications are removed before id 100 is posted again.
            mNotifmanager.cancelAll();
        }
        // Request code 100 keeps this PendingIntent apart from the button's, which uses code 0.
        // FLAG_UPDATE_CURRENT replaces the stored extras with this path.
        PendingIntent newFilePendingIntent = PendingIntent.getActivities(serviceContext, 100, new Intent[]{newFileIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Detects MIUI devices, which get the simple layout
        boolean canPrompt;
        // canPrompt becomes true when the manufacturer, a vendor permission-editor activity, the
        // build ID, the brand or the model matches the vendor strings. It only selects the layout
        // below.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            canPrompt = true;
        } else {
            Intent permissionIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            permissionIntent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
            if (serviceContext.getPackageManager().queryIntentActivities(permissionIntent, PackageManager.GET_ACTIVITIES).size() > 0) {
                canPrompt = true;
            } else {
                canPrompt = "miui".equalsIgnoreCase(Build.ID);
                if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
                    canPrompt = true;
                }
                String model = Build.MODEL;
                if (model != null) {
                    String lowerModel = model.toLowerCase();
                    if (lowerModel.contains("xiaomi")) {
                        canPrompt = true;
                    }
                    if (lowerModel.contains("miui")) {
                        canPrompt = true;
                    }
                }
            }
        }

        int layoutId = R.layout.notifiy_new_file_reminder;
        boolean simpleLayout = false;

        // Android 12 and later always use the simple layout, as does any device where canPrompt is
        // true.
        if (canPrompt || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            layoutId = R.layout.notification_file_remind_window_simple;
            simpleLayout = true;
        }
        RemoteViews remoteView = new RemoteViews(serviceContext.getPackageName(), layoutId);

        // Clears any click action on the layout root, so only the buttons set below respond.
        remoteView.setOnClickPendingIntent(R.id.remind_notification_layout, null);

        String fileName = new File(path).getName();
        // An empty file name falls back to the new_title string in the message.
        String content = getString(R.string.new_file_reminder,
                TextUtils.isEmpty(fileName) ? serviceContext.getString(R.string.new_title) : fileName);

        // The message goes to the text view id of whichever layout was inflated.
        if (!TextUtils.isEmpty(content)) {
            if (simpleLayout){
                remoteView.setTextViewText(R.id.reminder_text, content);
            } else {
                remoteView.setTextViewText(R.id.tv_file_reminder, content);
            }
        }

        final Intent notificationIntent = new Intent(serviceContext, NotificationNewFileActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NotificationNewFileActivity cancels the notification with this id.
        notificationIntent.putExtra("notifyID", 100);

        final Intent newFileIntent1 = new Intent(serviceContext, NotifySplashActivity.class);
        newFileIntent1.setAction("ACTION_FILE_SECURITY");
        newFileIntent1.putExtra("come_from", "notice");
        newFileIntent1.putExtra("come_start_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(path)) {
            newFileIntent1.putExtra("path_file", path);
        }

        newFileIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getActivities starts both Intents with the last one on top. NotificationNewFileActivity
        // therefore comes up first, cancels notification 100 and finishes, leaving
        // NotifySplashActivity. FLAG_UPDATE_CURRENT refreshes come_start_time and the path each
        // time.
        PendingIntent pendingIntent = PendingIntent.getActivities(serviceContext, 0, new Intent[]{newFileIntent1, notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (simpleLayout){
            remoteView.setOnClickPendingIntent(R.id.reminder_button, pendingIntent);

        } else {
            remoteView.setOnClickPendingIntent(R.id.tv_file_rightaction, pendingIntent);

            Intent intent2 = new Intent(serviceContext, NotificationCleanReceiver.class);
            intent2.putExtra("notifyID", 100);
            intent2.putExtra("is_new_file", true);
            // FLAG_CANCEL_CURRENT discards any earlier broadcast PendingIntent with request code 1
            // and creates a new one.
            PendingIntent newFileCloseIntent = PendingIntent.getBroadcast(serviceContext, 1, intent2, PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);

            // Only the full layout gets the close button; the simple layout has just the main
            // button.
            remoteView.setOnClickPendingIntent(R.id.tv_file_leftactioin, newFileCloseIntent);
        }

        String channelId = "10215";
        String channelName = "install_channel";
        // Channels exist only from Android 8 on. Creating one with an id that already exists does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Remind Push Notification");
            if (mNotifmanager != null){
                mNotifmanager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(serviceContext, channelId);


        int smallIcon = R.mipmap.ic_launcher;
        // Android 11 and later use a drawable small icon instead of the launcher mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            smallIcon = R.drawable.ic_rocket;
        }

        builder.setSmallIcon(smallIcon)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setCustomContentView(remoteView).setContentIntent(newFilePendingIntent);
        Notification notification = builder.build();


        notification.flags |= Notification.FLAG_HIGH_PRIORITY;


        if (mNotifmanager != null) {
            // Id 100 is the one cancelled by NewFileActivity, and by NotificationNewFileActivity
            // and NotificationCleanReceiver through the "notifyID" extras set above.
            mNotifmanager.notify(100, notification);
        }
    }

}
