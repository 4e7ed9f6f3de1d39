// Stand-in for ExoPlayer's extension-mediasession MediaSessionConnector (the extension is not
// served at the app's ExoPlayer version 2.14.2): keeps a MediaSessionCompat's playback state and
// metadata in step with a Player and hands the session's play, pause and custom actions back to it.
package com.google.android.exoplayer2.ext.mediasession

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player

class MediaSessionConnector(val mediaSession: MediaSessionCompat) {
    private var player: Player? = null
    private var queueNavigator: QueueNavigator? = null
    private var customActionProviders: Array<out CustomActionProvider> = emptyArray()
    private val controlDispatcher = DefaultControlDispatcher()

    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_TIMELINE_CHANGED)) queueNavigator?.onTimelineChanged(player)
            invalidateMediaSessionPlaybackState()
            invalidateMediaSessionMetadata()
        }
    }

    init {
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                player?.let { controlDispatcher.dispatchSetPlayWhenReady(it, true) }
            }

            override fun onPause() {
                player?.let { controlDispatcher.dispatchSetPlayWhenReady(it, false) }
            }

            override fun onCustomAction(action: String, extras: Bundle?) {
                val player = player ?: return
                customActionProviders.firstOrNull { it.getCustomAction(player)?.action == action }
                    ?.onCustomAction(player, controlDispatcher, action, extras)
                invalidateMediaSessionPlaybackState()
            }
        })
    }

    fun setPlayer(player: Player?) {
        this.player?.removeListener(playerListener)
        this.player = player
        player?.addListener(playerListener)
        invalidateMediaSessionPlaybackState()
        invalidateMediaSessionMetadata()
    }

    fun setQueueNavigator(queueNavigator: QueueNavigator?) {
        this.queueNavigator = queueNavigator
        invalidateMediaSessionMetadata()
    }

    fun setCustomActionProviders(vararg customActionProviders: CustomActionProvider) {
        this.customActionProviders = customActionProviders
        invalidateMediaSessionPlaybackState()
    }

    fun invalidateMediaSessionPlaybackState() {
        val player = player
        val builder = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE)
        if (player == null) {
            mediaSession.setPlaybackState(builder.setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build())
            return
        }
        customActionProviders.forEach { provider -> provider.getCustomAction(player)?.let { builder.addCustomAction(it) } }
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            Player.STATE_READY -> if (player.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_NONE
        }
        mediaSession.setPlaybackState(builder.setState(state, player.currentPosition, player.playbackParameters.speed).build())
    }

    fun invalidateMediaSessionMetadata() {
        val player = player ?: return
        val navigator = queueNavigator as? TimelineQueueNavigator ?: return
        val description = navigator.getMediaDescription(player, player.currentWindowIndex)
        mediaSession.setMetadata(MediaMetadataCompat.Builder()
            .putText(MediaMetadataCompat.METADATA_KEY_TITLE, description.title)
            .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, description.subtitle)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, description.iconBitmap)
            .build())
    }

    interface QueueNavigator {
        fun onTimelineChanged(player: Player)
    }

    interface CustomActionProvider {
        fun onCustomAction(player: Player, controlDispatcher: ControlDispatcher, action: String, extras: Bundle?)

        fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction?
    }
}
