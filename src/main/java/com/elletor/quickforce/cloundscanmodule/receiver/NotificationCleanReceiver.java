/*
 * Cancels a notification when its close button sends this broadcast, using the id in the
 * "notifyID" extra.
 */
package com.elletor.quickforce.cloundscanmodule.receiver;

import app.util.AppHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class NotificationCleanReceiver extends BroadcastReceiver {
    public NotificationCleanReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int notifyID = 0;
        boolean isNewFile = false;
        boolean isAddApp = false;

        if (intent != null) {
            // Defaults to -1 when the extra is absent and stays 0 without an Intent. Neither value
            // reaches the cancel below, which needs a positive id.
            notifyID = intent.getIntExtra("notifyID", -1);
        }

        if (intent != null) {
            isNewFile = intent.getBooleanExtra("is_new_file", false);
        }

        if (intent != null) {
            isAddApp = intent.getBooleanExtra("is_add_app", false);
        }
        // The id is logged before the check, including values that are not cancelled.
        AppHelpers.logDebug("cancel notify : ", notifyID, "NotificationCleanReceiver");
        if (notifyID > 0) {
            NotificationManagerCompat notificationCanceller = NotificationManagerCompat.from(context);
            notificationCanceller.cancel(notifyID);
        }
    }
}
