// Stand-in for ExoPlayer's extension-mediasession TimelineQueueNavigator (not served at 2.14.2):
// describes the player's current item for the session's metadata.
package com.google.android.exoplayer2.ext.mediasession

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player

abstract class TimelineQueueNavigator(val mediaSession: MediaSessionCompat) : MediaSessionConnector.QueueNavigator {
    abstract fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat

    override fun onTimelineChanged(player: Player) {}
}
