/*
 * Joins one ExoPlayer to a media session and a PlayerNotificationManager for a background service.
 * The first updateMediaItem creates the session, its connector and the notification manager. Later
 * calls only replace the item that the description and metadata providers read. Button presses
 * from the session and from the notification use one set of string keys, and both go to
 * handleAction. That handler changes the shared MusicQueueManager and posts LoopModeChangedEvent.
 * onEvent receives it and rebuilds the notification manager, so the loop button matches the new
 * mode.
 */
package app.media.session

import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import app.event.LoopModeChangedEvent
import app.loopmode.LoopModeMapper
import app.playback.LoopModePrefs
import app.playback.MusicQueueManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.phone.manager.clean.security.R
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicNotificationController(
    val context: BackgroundModeService,
    val player: ExoPlayer,
) {
    /**
     * Read by both providers on every refresh. Once the session exists it must be non-null and
     * have a name, because those providers use !! on it.
     */
    var mediaItem: MediaItem? = null

    /**
     * Created once and then kept; rebuilding the notification in onEvent reuses it and its
     * connector.
     */
    var mediaSession: MediaSessionCompat? = null

    /**
     * Null means the next updateMediaItem builds a new manager; onEvent sets it back to null to
     * force that rebuild.
     */
    var notificationManager: PlayerNotificationManager? = null

    init {
        // Registration happens at construction, so from then on this instance receives
        // LoopModeChangedEvent on the main thread.
        EventBus.getDefault().register(this)
    }

    /**
     * NotificationDescriptionProvider reads this to decide whether the tap intent gets the
     * openAudioPlayer extra and the task flags.
     */
    val openOnTap = true

    /**
     * Supplies the notification's title, text, large icon and tap intent from this controller's
     * state.
     */
    private val descriptionProvider = NotificationDescriptionProvider(this)

    /**
     * Supplies the notification's prev, next and loop buttons and sends presses to handleAction.
     */
    private val actionsProvider = NotificationActionsProvider(this)

    /**
     * The item is always stored first, so a manager built below, or one that already exists, reads
     * the new item.
     */
    fun updateMediaItem(mediaItem: MediaItem) {
        this.mediaItem = mediaItem

        if (notificationManager == null) {
            // Runs only once, when no session exists yet. The session tag is this class name, and
            // the session is made active right away.
            if (mediaSession == null) {
                MediaSessionCompat(
                    context,
                    MusicNotificationController::class.java.name,
                    null,
                    null,
                ).apply {
                    this.isActive = true

                    this@MusicNotificationController.mediaSession = this
                }

                MediaSessionConnector(mediaSession!!).apply {
                    // Attach the player, which must run on the connector's looper
                    this.setPlayer(player)

                    // Use the metadata provider as the queue navigator
                    val metadataProvider = MusicMetadataProvider(this@MusicNotificationController, mediaSession!!)
                    this.setQueueNavigator(metadataProvider)

                    // These five keys must match the branches in handleAction; any other key falls
                    // through to its no-op else.
                    this.setCustomActionProviders(
                        MusicCustomAction("prev", R.drawable.ic_prev_outlined, this@MusicNotificationController),
                        MusicCustomAction("next", R.drawable.ic_next_outlined, this@MusicNotificationController),
                        MusicCustomAction("loop_one", R.drawable.ic_repeat_one, this@MusicNotificationController),
                        MusicCustomAction("loop_all", R.drawable.ic_repeat, this@MusicNotificationController),
                        MusicCustomAction("loop_off", R.drawable.shuffle_off, this@MusicNotificationController),
                    )
                }
            }
            // NOTIFICATION_CHANNEL_NAME is passed where the builder expects a channel id, and the
            // description adapter is the provider created above.
            PlayerNotificationManager.Builder(context, NOTIFICATION_ID, NOTIFICATION_CHANNEL_NAME, descriptionProvider)
                .setNotificationListener(NoOpNotificationListener())
                .setCustomActionReceiver(actionsProvider)
                .setSmallIconResourceId(R.drawable.exo_notification_small_icon)
                .setPlayActionIconResourceId(R.drawable.exo_notification_play)
                .setPauseActionIconResourceId(R.drawable.exo_notification_pause)
                .setStopActionIconResourceId(R.drawable.exo_notification_stop)
                .setRewindActionIconResourceId(R.drawable.exo_notification_rewind)
                .setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward)
                .setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
                .setNextActionIconResourceId(R.drawable.exo_notification_next)
                .build().apply {
                // Each setter below invalidates the notification only when the value differs.
                this.setPlayer(player)
                this.setUseStopAction(true)
                this.setMediaSessionToken(mediaSession!!.sessionToken)
                this.setSmallIcon(R.drawable.ic_music_style)
                // The built-in previous and next buttons are turned off because prev and next come
                // as custom actions from actionsProvider.
                this.setUseNextAction(false)
                this.setUsePreviousAction(false)
                // Increments of 0 keep the built-in fast-forward and rewind buttons out of the
                // notification.
                this.setFastForwardIncrementMs(0)
                this.setRewindIncrementMs(0)
                this.setUseChronometer(false)
                // Stored last, so later updateMediaItem calls see a non-null manager and skip the
                // whole build.
                this@MusicNotificationController.notificationManager = this
            }
        }
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_NAME = "background_mode"
        private const val NOTIFICATION_ID = 12424

        /**
         * Builds a broadcast action whose intent action and button title are both the key, limited
         * to this app's package. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
         * same key and requestCode.
         */
        fun buildAction(
            service: MusicNotificationController,
            icon: Int,
            action: String,
            requestCode: Int,
        ): NotificationCompat.Action {
            val broadcastIntent = Intent(action)
                .setPackage(service.context.packageName)

            val pendingIntent = PendingIntent
                .getBroadcast(
                    service.context, requestCode,
                    broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )

            return NotificationCompat.Action.Builder(icon, action, pendingIntent).build()
        }

        /**
         * Applies a button key to the shared queue; unknown keys are ignored. prev and next stay
         * in range: at index 0 prev does nothing, and with 5 items at index 4 next does nothing,
         * because 4 + 1 < 5 is false. Each loop key sets a numeric loopMode (loop_one 1, loop_all
         * 3, loop_off 2), posts the event, then saves the mapper's name for that mode.
         */
        fun handleAction(
            service: MusicNotificationController,
            action: String,
        ) {
            when (action) {
                "prev" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    if (musicQueueManager.currentIndex() > 0) {
                        musicQueueManager.playIndex(musicQueueManager.currentIndex() - 1)
                    }
                }
                "next" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    if (musicQueueManager.currentIndex() + 1 < musicQueueManager.queue.size) {
                        musicQueueManager.playIndex(musicQueueManager.currentIndex() + 1)
                    }
                }
                "loop_one" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    musicQueueManager.loopMode = 1
                    // EventBus runs MAIN subscribers at once when posting on the main thread, so
                    // in that case onEvent rebuilds the notification before the mode is saved.
                    EventBus.getDefault().post(LoopModeChangedEvent())
                    LoopModePrefs.saveLoopMode(
                        service.context,
                        LoopModeMapper.name(MusicQueueManager.instance.loopMode),
                    )
                }
                "loop_all" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    musicQueueManager.loopMode = 3
                    EventBus.getDefault().post(LoopModeChangedEvent())
                    LoopModePrefs.saveLoopMode(
                        service.context,
                        LoopModeMapper.name(MusicQueueManager.instance.loopMode),
                    )
                }
                "loop_off" -> {
                    val musicQueueManager = MusicQueueManager.instance
                    musicQueueManager.loopMode = 2
                    EventBus.getDefault().post(LoopModeChangedEvent())
                    LoopModePrefs.saveLoopMode(
                        service.context,
                        LoopModeMapper.name(MusicQueueManager.instance.loopMode),
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Rebuilds the notification so createCustomActions picks the loop button again for the new
     * mode; with no item, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventChangeLoopMode: LoopModeChangedEvent) {
        this.mediaItem?.let {
            // The old manager is detached from the player before it is dropped. Then
            // updateMediaItem skips session creation, because mediaSession is set, and builds only
            // a new manager.
            notificationManager?.setPlayer(null)
            notificationManager = null
            updateMediaItem(it)
        }
    }
}
