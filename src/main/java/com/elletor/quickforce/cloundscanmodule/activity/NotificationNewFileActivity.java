/*
 * Activity started from the notification button that cancels the notification whose id arrives in
 * "notifyID", then finishes at once without showing anything.
 */
package com.elletor.quickforce.cloundscanmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

public class NotificationNewFileActivity extends Activity {

    public String cleanFrom = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int notifyID = 0;
        if (getIntent() != null) {
            // A missing extra gives -1, and a missing Intent leaves 0; only positive ids are
            // cancelled below.
            notifyID = getIntent().getIntExtra("notifyID", -1);
            cleanFrom = getIntent().getStringExtra("notify_clean_from");
            getIntent().getIntExtra("key_popup_type", -1);
        }

        TextUtils.isEmpty(cleanFrom);

        if (notifyID > 0) {
            NotificationManagerCompat notificationCanceller = NotificationManagerCompat.from(this);
            notificationCanceller.cancel(notifyID);
        }
        finish();
    }
}
