/*
 * Launches without any UI: it reads the notifyID extra from the starting intent, cancels that
 * notification when the ID is positive, and finishes straight away without setting any content
 * view.
 */
package com.elletor.quickforce.wifiscanmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

public class NotificationWifiActivity extends Activity
{
    public String notifyFrom = null;

    @Override
    public final void onCreate(Bundle oldBudle)
    {
        super.onCreate(oldBudle);
        int notificationId = 0;
        if (this.getIntent() != null)
        {
            notificationId = this.getIntent().getIntExtra("notifyID", -1);
            this.notifyFrom = this.getIntent().getStringExtra("notify_clean_from");
            this.getIntent().getIntExtra("key_popup_type", -1);
        }

        TextUtils.isEmpty(this.notifyFrom);
        // The default of -1, and 0 when there is no intent, both skip cancelling.
        if (notificationId > 0)
        {
            NotificationManagerCompat.from(this).cancel(notificationId);
        }

        this.finish();
    }

}
