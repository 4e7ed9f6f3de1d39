// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): the service that reads a newly installed
// package into the SDK's rules. The rules here are a fixed database checked against the installed
// packages at scan time, so there is nothing to read in; the service ends at once.
package com.cloud.cleanjunksdk.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class AddedPkgParseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
