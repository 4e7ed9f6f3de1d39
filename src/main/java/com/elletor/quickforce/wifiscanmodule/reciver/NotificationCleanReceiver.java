/*
 * Broadcast receiver that cancels the notification named by the intent's notifyID extra, after
 * logging the ID it received.
 */
package com.elletor.quickforce.wifiscanmodule.reciver;

import app.util.AppHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class NotificationCleanReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context cxt, Intent intent)
    {
        int notificationId = 0;
        if (intent != null)
        {
            notificationId = intent.getIntExtra("notifyID", -1);
        }

        if (intent != null)
        {
            intent.getBooleanExtra("is_new_file", false);
        }

        if (intent != null)
        {
            intent.getBooleanExtra("is_add_app", false);
        }

        AppHelpers.logDebug("cancel notify : ", notificationId,"NotificationCleanReceiver");
        // An ID of 0 (no intent) or -1 (extra missing) is still logged, but nothing is cancelled.
        if (notificationId > 0)
        {
            NotificationManagerCompat.from(cxt).cancel(notificationId);
        }
    }
}
