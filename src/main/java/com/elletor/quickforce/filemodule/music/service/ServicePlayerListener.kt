/*
 * Relays events from BackgroundModeService's player to its ServiceStateListeners, and moves
 * playback on when a track ends or fails.
 */
package com.elletor.quickforce.filemodule.music.service

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/**
 * Forwards player events to the service and its state listeners
 */
class ServicePlayerListener(private val service: BackgroundModeService) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        service.listeners.forEach { it.onServiceStateChanged(state) }
        when (state) {
            // Playback ended
            4 -> {
                // A null id makes the service pick the next queued item.
                service.playVideo(null)
            }
        }
    }


    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Posted so playVideo runs on the main thread after this callback returns.
        Handler(Looper.getMainLooper()).post { service.playVideo(null) }
    }

    override fun onIsPlayingChanged(shuffleModeEnabled: Boolean) {
        // The playing flag reaches listeners through onShuffleModeChanged.
        service.listeners.forEach { it.onShuffleModeChanged(shuffleModeEnabled) }
    }

    // The screen's refresh also shows the volume icon.
    override fun onVolumeChanged(volume: Float) {
        // Volume changes resend the current playing flag the same way.
        service.listeners.forEach { it.onShuffleModeChanged(service.player.isPlaying) }
    }

}
