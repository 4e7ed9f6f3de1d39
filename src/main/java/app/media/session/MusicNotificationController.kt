package app.media.session

import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import androidx.activity.z_2
import app.event.LoopModeChangedEvent
import app.playback.LoopModePrefs
import app.playback.MusicQueueManager
import ba.p_2
import bc.i0_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import f0.n_2
import org.greenrobot.eventbus.ThreadMode
import pq.j_2

/**
 * Owns the media session and playback notification. Both are built lazily on the first
 * updateMediaItem.
 */
class MusicNotificationController(
    val context: BackgroundModeService,
    private val player: p_2,
) {
    var mediaItem: MediaItem? = null

    private lateinit var mediaSession: MediaSessionCompat

    private var notificationManager: zb.f_2? = null

    init {
        // Registers with the event bus so onEvent receives LoopModeChangedEvent.
        pq.c_2.b().i(this)
    }

    val openOnTap = true

    private val descriptionProvider = NotificationDescriptionProvider(this)

    private val actionsProvider = NotificationActionsProvider(this)

    /**
     * Always stores the item. The session and notification are built only while
     * notificationManager is null, and onEvent resets it to force a rebuild.
     */
    fun updateMediaItem(mediaItem: MediaItem) {
        this.mediaItem = mediaItem

        if (notificationManager == null) {
            // The session is created once and reused across notification rebuilds.
            if (!::mediaSession.isInitialized) {
                MediaSessionCompat(
                    context,
                    MusicNotificationController::class.java.name,
                    null,
                    null,
                ).apply {
                    this.d(true)

                    this@MusicNotificationController.mediaSession = this
                }

                ga.a_2(mediaSession).apply {
                    // Attach the player, which must run on the connector's looper
                    z_2.z(player.y() == this.b)
                    // Removes the listener from any previously attached player before attaching
                    // the new one, so callbacks are not registered twice.
                    this.i?.U(this.c)
                    this.i = player
                    player.T(this.c)
                    this.d()
                    this.c()

                    // Use the metadata provider as the queue navigator
                    val metadataProvider = MusicMetadataProvider(this@MusicNotificationController, mediaSession)
                    val navigator = this.j
                    // Replaces the previous navigator in d and adds the provider only once, even
                    // when this block runs again.
                    if (navigator !== metadataProvider) {
                        if (navigator != null) {
                            this.d.remove(navigator)
                        }
                        this.j = metadataProvider
                        if (!this.d.contains(metadataProvider)) {
                            this.d.add(metadataProvider)
                        }
                    }

                    // Custom actions reuse the notification action keys, so handleAction serves
                    // both.
                    this.f = arrayOf<ga.a_2.c_2>(
                        MusicCustomAction("prev", R.drawable.ic_prev_outlined, this@MusicNotificationController),
                        MusicCustomAction("next", R.drawable.ic_next_outlined, this@MusicNotificationController),
                        MusicCustomAction("loop_one", R.drawable.ic_repeat_one, this@MusicNotificationController),
                        MusicCustomAction("loop_all", R.drawable.ic_repeat, this@MusicNotificationController),
                        MusicCustomAction("loop_off", R.drawable.shuffle_off, this@MusicNotificationController),
                    )
                    this.d()
                }
            }
            zb.f_2(
                context,
                NOTIFICATION_CHANNEL_NAME,
                NOTIFICATION_ID,
                descriptionProvider,
                NoOpNotificationListener(),
                actionsProvider,
                R.drawable.exo_notification_small_icon,
                R.drawable.exo_notification_play,
                R.drawable.exo_notification_pause,
                R.drawable.exo_notification_stop,
                R.drawable.exo_notification_rewind,
                R.drawable.exo_notification_fastforward,
                R.drawable.exo_notification_previous,
                R.drawable.exo_notification_next,
            ).apply {
                // Each setting below is assigned, and b() called, only when the value differs, so
                // unchanged settings trigger no extra b() call.
                this.c(player)
                if (!this.C) {
                    this.C = true
                    this.b()
                }
                val token = mediaSession.a.b
                if (!i0_2.a(this.u, token)) {
                    this.u = token
                    this.b()
                }
                if (this.D != R.drawable.ic_music_style) {
                    this.D = R.drawable.ic_music_style
                    this.b()
                }
                if (this.w) {
                    this.w = false
                    this.b()
                }
                if (this.v) {
                    this.v = false
                    this.b()
                }
                if (this.x) {
                    this.x = false
                    this.b()
                }
                if (this.y) {
                    this.y = false
                    this.b()
                }
                if (this.A) {
                    this.A = false
                    this.b()
                }
                // Stored last, so later updateMediaItem calls skip setup until onEvent clears it.
                this@MusicNotificationController.notificationManager = this
            }
        }
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_NAME = "background_mode"
        private const val NOTIFICATION_ID = 12424

        fun buildAction(
            service: MusicNotificationController,
            icon: Int,
            action: String,
            requestCode: Int,
        ): n_2 {
            // setPackage limits delivery of the broadcast to this app's own receivers.
            val broadcastIntent = Intent(action)
                .setPackage(service.context.packageName)

            // FLAG_CANCEL_CURRENT replaces any earlier broadcast with the same action and request
            // code. FLAG_IMMUTABLE is required when targeting API 31 or higher.
            val pendingIntent = PendingIntent
                .getBroadcast(
                    service.context, requestCode,
                    broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )

            return n_2.a_2(icon, action, pendingIntent).a()
        }

        fun handleAction(
            service: MusicNotificationController,
            action: String,
        ) {
            when (action) {
                "prev" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    // Does nothing on the first track; there is no wrap to the end.
                    if (musicQueueManager.currentIndex() > 0) {
                        musicQueueManager.playIndex(musicQueueManager.currentIndex() - 1)
                    }
                }
                "next" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    // Does nothing once the next index would fall outside the queue, including
                    // when the queue is empty.
                    if (musicQueueManager.currentIndex() + 1 < musicQueueManager.queue.size) {
                        musicQueueManager.playIndex(musicQueueManager.currentIndex() + 1)
                    }
                }
                "loop_one" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    // The loop actions store 1 for loop_one, 3 for loop_all and 2 for loop_off.
                    // Each then posts LoopModeChangedEvent and saves the mode.
                    musicQueueManager.loopMode = 1
                    pq.c_2.b().e(LoopModeChangedEvent())
                    LoopModePrefs.saveLoopMode(
                        service.context,
                        android.support.v4.media.session.e_2.t(MusicQueueManager.instance.loopMode),
                    )
                }
                "loop_all" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    musicQueueManager.loopMode = 3
                    pq.c_2.b().e(LoopModeChangedEvent())
                    LoopModePrefs.saveLoopMode(
                        service.context,
                        android.support.v4.media.session.e_2.t(MusicQueueManager.instance.loopMode),
                    )
                }
                "loop_off" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    musicQueueManager.loopMode = 2
                    pq.c_2.b().e(LoopModeChangedEvent())
                    LoopModePrefs.saveLoopMode(
                        service.context,
                        android.support.v4.media.session.e_2.t(MusicQueueManager.instance.loopMode),
                    )
                }
                else -> Unit
            }
        }
    }

    @j_2(threadMode = ThreadMode.MAIN)
    fun onEvent(eventChangeLoopMode: LoopModeChangedEvent) {
        this.mediaItem?.let {
            notificationManager = null
            updateMediaItem(it)
        }
    }
}
