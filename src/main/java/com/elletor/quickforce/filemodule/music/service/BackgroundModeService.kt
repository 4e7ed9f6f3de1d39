/*
 * Runs an Android service that owns one ExoPlayer and a media notification controller, and plays
 * audio tracks chosen by id or path. Playback starts in one of three ways: a start intent, a queue
 * change, or the end of a track reported by ServicePlayerListener. Each of these leads to
 * playVideo or to a direct launch of loadAudioTask on the IO scope. The player and controller are
 * created lazily, and the shared MusicQueueManager object supplies the next item. onDestroy tears
 * down in order: tasks first, then the queue hook, session, player and notification.
 */
package com.elletor.quickforce.filemodule.music.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.ServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.phone.manager.clean.security.R
import com.elletor.quickforce.filemodule.music.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.playback.MusicQueueManager
import app.media.session.MusicNotificationController
import app.music.tasks.loadAudioTask
import org.greenrobot.eventbus.EventBus

class BackgroundModeService : Service() {

    companion object {
        const val INITIAL_STATE = 0
    }

    val mainScope: CoroutineScope
    val ioScope: CoroutineScope

    init {
        // Both scopes share one job
        val job = Job()
        mainScope = CoroutineScope(Dispatchers.Main + job)
        ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    private val notificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Built on first access, which may happen inside onDestroy through sessionNotification. The
     * true passed to setAudioAttributes lets the player manage audio focus, and noisy handling
     * pauses playback when audio output is unplugged.
     */
    val player: ExoPlayer by lazy {
        val builder = SimpleExoPlayer.Builder(this@BackgroundModeService)
        builder.setPauseAtEndOfMediaItems(false)
        builder.setHandleAudioBecomingNoisy(true)
        val audioAttributes = AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build()
        builder.setAudioAttributes(audioAttributes, true)
        // Buffering: 180 s back buffer, 10-50 s forward buffer
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(10000, 50000, 2500, 5000)
            .setBackBuffer(180000, true)
            .build()
        // Besides the ranges above, the load control needs 2.5 s buffered to start playing and 5 s
        // to resume after a rebuffer.
        builder.setLoadControl(loadControl)
        val exoPlayer = builder.build()
        exoPlayer.addListener(ServicePlayerListener(this@BackgroundModeService))
        exoPlayer
    }
    /**
     * Set only by playVideo and onStartCommand; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentVideoId: String
    var currentItem: MediaItem? = null
    val rebindEnabled = true
    val listeners = arrayListOf<ServiceStateListener>()
    /**
     * Kept as a Lazy so callers can check isInitialized; the controller is built around the lazily
     * created player.
     */
    val sessionLazy = lazy { MusicNotificationController(this, player) }
    private val sessionNotification: MusicNotificationController by sessionLazy
    private val binder = LocalBinder()
    /**
     * A shared object, so clearing it in onDestroy empties the queue for every user of it.
     */
    val queue = MusicQueueManager

    /**
     * A non-null id is played as given, while a null id means the track is picked from the queue.
     * It resets currentItem and pauses before the IO task loads the new track, so the old one
     * stops at once.
     */
    fun playVideo(videoId: String?) {
        var id = videoId
        if (id == null) {
            // Take the next queued item, or the current one again in repeat mode 3
            id = try {
                // Outside loop mode 1 (repeat one) this takes the next index, so at index 2 it picks
                // 3. An index past the end lands in the catch below.
                val item = if (queue.loopMode != 1) queue.queue[queue.currentIndex() + 1]
                else queue.queue[queue.currentIndex()]
                if (item.isOnline()) item.videoId else item.path
            } catch (e: Exception) {
                Log.e("queue ended", e.toString())
                // In loop mode 3 (repeat all) start over from the first item
                if (queue.loopMode == 3) {
                    queue.queue.firstOrNull()?.let { if (it.isOnline()) it.videoId else it.path }
                } else {
                    null
                }
            }
            // Nothing left to play, so the player keeps its current state.
            if (id == null) return
        }
        currentVideoId = id
        currentItem = null
        player.pause()
        // Copies the id so the coroutine does not read the var after it changes again.
        val playSong = currentVideoId
        ioScope.launch(Dispatchers.IO) { loadAudioTask(true, playSong, 0L) }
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
        // Both scopes share one job, so this stops all pending and running tasks
        mainScope.cancel()
        // Replaces the hook set in onStartCommand, so later queue changes no longer call playVideo
        // on this service.
        queue.onQueueChangeListener = {}
        queue.queue.clear()
        val controller = sessionNotification
        // Reading sessionNotification creates the controller, and with it the player, if neither
        // existed yet.
        EventBus.getDefault().unregister(controller)
        controller.notificationManager?.setPlayer(null)
        controller.mediaSession?.let { session ->
            session.isActive = false
            session.release()
        }
        controller.player.stop()
        controller.player.release()
        // Remove the playback notification
        (controller.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(12424)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        else @Suppress("DEPRECATION") stopForeground(true)
        stopSelf()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        try {
            // A missing extra or a null intent counts as a rebind, such as a sticky restart, and
            // returns without loading anything.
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
            val videoId = currentVideoId
            ioScope.launch(Dispatchers.IO) { loadAudioTask(keepQueue, videoId, playbackTime) }
            // Installed after the first load starts; from then on each queue change plays the
            // changed item.
            queue.onQueueChangeListener = { mediaItem ->
                val videoId = if(mediaItem.isOnline()) mediaItem.videoId else mediaItem.path
                playVideo(videoId)
            }
        } catch (ignore: Exception) {
            // Any failure is only printed, and the service still returns START_STICKY.
            ignore.printStackTrace()
        }

        return START_STICKY
    }

    /**
     * The state argument carries ExoPlayer playback state numbers relayed by
     * ServicePlayerListener.
     */
    interface ServiceStateListener {
        fun onServiceStateChanged(state: Int)
        fun onShuffleModeChanged(isShuffle: Boolean)
    }

    /**
     * Works for clients in the same process, which call getService to reach the instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService() = this@BackgroundModeService
    }
}
