package com.elletor.quickforce.filemodule.service

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.imageutil.NotificationChannelHelper
import app.imageutil.TransferNotifier
import com.phone.manager.clean.security.R

/**
 * The transfer server's service. While it runs it is in the foreground with the notifier's
 * "server listening" notification, whose stop action, like the Quick Settings tile, sends the
 * listening broadcasts that ListeningReceiver turns into starting and stopping it.
 */
class TransferService : Service() {
    private lateinit var notifier: TransferNotifier

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            NotificationChannelHelper.createChannel(manager, "transfer_channel", getString(R.string.service_transfer_server_title),
                getString(R.string.service_transfer_server_listening_text), Color.BLUE)
            NotificationChannelHelper.createChannel(manager, "receive_channel", getString(R.string.service_transfer_title),
                getString(R.string.service_transfer_title), Color.BLUE)
        }
        notifier = TransferNotifier(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notifier.updateForeground()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Starts the service on START_LISTENING and stops it on STOP_LISTENING. */
    class ListeningReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val service = Intent(context, TransferService::class.java)
            if (intent.action == "com.phone.manager.clean.security.action.START_LISTENING") {
                ContextCompat.startForegroundService(context, service)
            } else {
                context.stopService(service)
            }
        }
    }
}
