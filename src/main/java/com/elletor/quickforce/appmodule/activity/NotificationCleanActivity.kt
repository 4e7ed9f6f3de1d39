/*
 * Opens without a layout, cancels the notification whose id comes in the "notifyID" extra (only
 * ids above zero), and finishes immediately.
 */
package com.elletor.quickforce.appmodule.activity

import android.app.Activity
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat

class NotificationCleanActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var notifyId = 0
        if (intent != null) {
           notifyId = intent.getIntExtra("notifyID", -1)
        }

        if(notifyId > 0) {
            val canceller = NotificationManagerCompat.from(this)
            canceller.cancel(notifyId)
        }

        finish()
    }
}
