/*
 * Reacts only to the charger being connected; the other battery callbacks do nothing. On
 * connection it posts a charging notification through RemindNotifier, but only when every
 * condition in onPowerConnected holds.
 */
package com.elletor.quickforce.appmodule

import ixnezo.BatteryMonitor

import com.onesignal.j3_2

import app.applist.AppUsageTracker
import app.applist.PreferenceStore

import notification.remind.RemindNotifier

class BackgroundReminderListener(val application: QuickForceApplication) : BatteryMonitor.BatteryListener {
    override fun onBatteryOkay() {}
    override fun onBatteryLow() {}
    override fun onPowerConnected() {
        val enableRemind: Boolean = PreferenceStore.getBoolean("TAG_IS_ENABLE_REMINDER", true)
        // TAG_COUNTER falls back to j3_2.l0 when it has never been stored.
        val defaultCounter: Int = j3_2.l0.toInt()
        val counter: Int = PreferenceStore.settings.getInt("TAG_COUNTER", defaultCounter)
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. The counter must be strictly below
        // the recent-app count here, whereas PeriodicCheckReceiver also accepts equality.
        if (application.resources.configuration.orientation == 1 &&
            enableRemind && !QuickForceApplication.isInitialized &&
            counter < AppUsageTracker.recentApps.size
        ) {
            RemindNotifier(application).showChargingNotification()
        }
    }

    override fun onBatteryChanged() {}
    override fun onPowerDisconnected() {}
}
