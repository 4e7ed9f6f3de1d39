package com.elletor.quickforce.filemodule.service

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.imageutil.NotificationChannelHelper
import app.imageutil.TransferNotifier
import com.phone.manager.clean.security.R
import storage.TransferItem
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * The transfer server's service. While it runs it is in the foreground with the notifier's
 * "server listening" notification, whose stop action, like the Quick Settings tile, sends the
 * listening broadcasts that ListeningReceiver turns into starting and stopping it.
 *
 * It listens on [PORT]. Each connection brings one link (DataOutputStream.writeUTF of an http or
 * https address) or one file (writeUTF of its name, writeLong of its size, then its bytes), which
 * is saved into Download; the notifier tells of each, and the service stops once none runs.
 */
class TransferService : Service() {
    private lateinit var notifier: TransferNotifier
    private val server = ServerSocket()

    /** The connections of the transfers that run, by item id, for their stop actions. */
    private val transfers = ConcurrentHashMap<Int, Socket>()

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
        server.bind(InetSocketAddress(PORT))
        thread {
            try {
                while (true) server.accept().let { socket -> thread { receive(socket) } }
            } catch (e: IOException) {
                // onDestroy closed the server.
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notifier.updateForeground()
        if (intent?.action == "com.phone.manager.clean.security.action.STOP_TRANSFER") {
            transfers[intent.getIntExtra("EXTRA_TRANSFER", 0)]?.close()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        server.close()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun receive(socket: Socket) {
        try {
            socket.use {
                val input = DataInputStream(it.getInputStream())
                val name = input.readUTF()
                if (name.startsWith("http://") || name.startsWith("https://")) {
                    notifier.showUrlReceived(name)
                    notifier.checkIdleStop()
                } else {
                    // Only the name's last part, so that a file lands in Download and nowhere else.
                    save(TransferItem(notifier.nextId(), File(name).name, size = input.readLong()), input, it)
                }
            }
        } catch (e: IOException) {
            // The connection ended within its header.
        }
    }

    private fun save(item: TransferItem, input: DataInputStream, socket: Socket) {
        val file = unusedFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), item.name)
        transfers[item.id] = socket
        notifier.onTransferStarted(item)
        notifier.updateTransferNotification(item, Intent())
        var made = false
        try {
            file.parentFile!!.mkdirs()
            file.outputStream().use { output ->
                made = true
                val buffer = ByteArray(8192)
                var done = 0L
                while (done < item.size) {
                    val count = minOf(buffer.size.toLong(), item.size - done).toInt()
                    input.readFully(buffer, 0, count)
                    output.write(buffer, 0, count)
                    done += count
                    val progress = (done * 100 / item.size).toInt()
                    if (progress > item.progress) {
                        item.progress = progress
                        notifier.updateTransferNotification(item, Intent())
                    }
                }
            }
            item.status = 4
        } catch (e: IOException) {
            if (made) file.delete()
            item.status = 3
            item.error = e.message ?: e.toString()
        }
        transfers.remove(item.id)
        notifier.updateTransferNotification(item, Intent())
    }

    /** A file in [dir] named [name], or numbered when a file of that name exists. */
    private fun unusedFile(dir: File, name: String): File {
        val base = File(name).nameWithoutExtension
        val ext = File(name).extension
        var file = File(dir, name)
        var n = 1
        while (file.isFile) {
            file = File(dir, if (ext.isEmpty()) "$base (${n})" else "$base (${n}).$ext")
            n++
        }
        return file
    }

    companion object {
        /** The port on which the service takes transfers, from this device or the local network. */
        const val PORT = 8686
    }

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
