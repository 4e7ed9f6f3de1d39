package com.elletor.quickforce.filemodule.music.service

import ac.n_2
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.activity.z_2
import ba.i0_2
import ba.k_2
import ba.p_2
import ba.q_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.filemodule.music.model.MediaItem
import da.d_2
import f0.h0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.playback.MusicQueueManager
import app.media.session.MusicNotificationController
import app.music.tasks.LoadAudioTask
import zn.e_2
import zn.o0_2

/**
 * Plays media items from the shared queue. Clients bind through LocalBinder, and changes are
 * pushed to everyone in listeners.
 */
class BackgroundModeService : Service() {

    companion object {
        const val INITIAL_STATE = 0
    }

    val mainScope: CoroutineScope
    val ioScope: CoroutineScope

    init {
        // Both scopes share one job
        val job = z_2.d()
        mainScope = CoroutineScope(Dispatchers.Main + job)
        ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    private val notificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
    val player: p_2 by lazy {
        val builder = p_2.b_2(this@BackgroundModeService)
        z_2.E(!builder.v)
        builder.u = false
        z_2.E(!builder.v)
        builder.l = true
        val audioAttributes = d_2(3, 0, 1, 1, 0)
        z_2.E(!builder.v)
        builder.j = audioAttributes
        builder.k = true
        // Buffering: 180 s back buffer, 10-50 s forward buffer
        k_2.i(180000, 0, "backBufferDurationMs", "0")
        k_2.i(2500, 0, "bufferForPlaybackMs", "0")
        k_2.i(5000, 0, "bufferForPlaybackAfterRebufferMs", "0")
        k_2.i(10000, 2500, "minBufferMs", "bufferForPlaybackMs")
        k_2.i(10000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
        k_2.i(50000, 10000, "maxBufferMs", "minBufferMs")
        // These arguments repeat the values checked just above, so change both together.
        val loadControl = k_2(n_2(), 10000, 50000, 2500, 5000, 180000, true)
        z_2.E(!builder.v)
        builder.f = q_2(loadControl, 0)
        z_2.E(!builder.v)
        // This is set last because every assignment above is preceded by a check that v is still
        // false.
        builder.v = true
        val exoPlayer = i0_2(builder)
        exoPlayer.l.a(ServicePlayerListener(this@BackgroundModeService))
        exoPlayer
    }
    lateinit var currentVideoId: String
    var currentItem: MediaItem? = null
    val rebindEnabled = true
    val listeners = arrayListOf<ServiceStateListener>()
    private val sessionNotification: MusicNotificationController by lazy {
        MusicNotificationController(this, player)
    }
    private val binder = LocalBinder()
    val queue = MusicQueueManager

    /**
     * Passing null advances the queue. Any id given is an online video id or a local file path.
     */
    fun playVideo(videoId: String?) {
        var id = videoId
        if (id == null) {
            // Take the next queued item, or the current one again in repeat mode 3
            id = try {
                // Outside repeat mode 3 this takes the next index, so at index 2 it picks 3. An
                // index past the end lands in the catch below.
                val item = if (queue.repeatMode != 3) queue.playlist[queue.currentIndex() + 1]
                else queue.playlist[queue.currentIndex()]
                if (item.isOnline()) item.videoId else item.path
            } catch (e: Exception) {
                Log.e("queue ended", e.toString())
                // In repeat mode 2 start over from the first item
                if (queue.repeatMode == 2) {
                    queue.playlist.firstOrNull()?.let { if (it.isOnline()) it.videoId else it.path }
                } else {
                    null
                }
            }
            // With nothing to play this returns before pausing, so the player and current state
            // stay unchanged.
            if (id == null) return
        }
        currentVideoId = id
        currentItem = null
        player.pause()
        // currentVideoId is assigned first because the load task receives it. Loading then runs on
        // ioScope.
        e_2.c(ioScope, o0_2.b, LoadAudioTask(this, true, currentVideoId, 0L, null), 2)
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(
                    "background_mode",
                    getString(R.string.background_mode),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
    }



    override fun onDestroy() {
        // This is swapped for a no-op first so no queue change after this point calls playVideo on
        // a destroyed service.
        queue.onQueueChangeListener = {}
        queue.queue.clear()
        // This first access runs the lazy initializer if the controller was never used, which also
        // creates the player.
        val controller = sessionNotification
        pq.c_2.b().k(controller)
        controller.notificationManager?.c(null)
        controller.mediaSession?.let { session ->
            session.d(false)
            session.c()
        }
        controller.player.stop()
        controller.player.release()
        // Remove the playback notification
        (controller.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(12424)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) h0_2.a(this, 1)
        else @Suppress("DEPRECATION") stopForeground(true)
        stopSelf()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        try {
            // A null intent or a missing extra counts as a rebind, so it returns without loading
            // anything.
            val isRebind = intent?.getBooleanExtra("isRebind", true) ?: true
            if (isRebind){
                return START_STICKY
            }

            // Check if component is allow to rebind
            if (!rebindEnabled) return START_STICKY
            // Get video id from the start intent
            currentVideoId = intent?.getStringExtra("videoId") ?: return START_STICKY
            val playbackTime = intent.getLongExtra("position", 0)
            val keepQueue = intent.getBooleanExtra("keepQueue",false)
            e_2.c(ioScope, o0_2.b, LoadAudioTask(this, keepQueue, currentVideoId, playbackTime, null), 2)
            queue.onQueueChangeListener = { mediaItem ->
                val videoId = if(mediaItem.isOnline()) mediaItem.videoId else mediaItem.path
                playVideo(videoId)
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        // Every path returns START_STICKY, including after a caught exception.
        return START_STICKY
    }

    interface ServiceStateListener {
        fun onServiceStateChanged(state: Int)
        fun onShuffleModeChanged(isShuffle: Boolean)
    }

    inner class LocalBinder : Binder()
}
