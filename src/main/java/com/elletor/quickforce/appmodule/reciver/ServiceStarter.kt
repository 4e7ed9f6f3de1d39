/*
 * Any broadcast delivered to this receiver, whatever its intent, asks AppService.ServiceLauncher
 * to start the foreground service.
 */
package com.elletor.quickforce.appmodule.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elletor.quickforce.appmodule.service.AppService

class ServiceStarter : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppService.ServiceLauncher.startIfNotRunning(context)
    }
}
