// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): the service that reads a newly installed
// package into the SDK's rules. The rules here are a fixed database checked against the installed
// packages at scan time, so there is nothing to read in; the service ends at once (shown in the
// foreground first, as a service started there must be).
package com.cloud.cleanjunksdk.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.phone.manager.clean.security.R;

public final class AddedPkgParseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("pkg_parse", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(1246, new Notification.Builder(this, "pkg_parse").setSmallIcon(R.drawable.ic_app_cache).build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
