/*
 * Gives the media session a queue navigator that describes whatever track the controller currently
 * holds. Title and artist come from the controller's mediaItem and the icon is a bundled resource,
 * so the player's timeline is never consulted. Timeline changes are overridden as a no-op, so they
 * do not start the navigator's own timeline handling.
 */
package app.media.session

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.os.Bundle
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.phone.manager.clean.security.R

class MusicMetadataProvider(
    val service: MusicNotificationController,
    mediaSession: MediaSessionCompat
) : TimelineQueueNavigator(mediaSession) {

    /**
     * Builds the session description from the current mediaItem and ignores the player and window
     * arguments. The icon bitmap is decoded again on every call.
     */
    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        val largeIcon: Bitmap = BitmapFactory.decodeResource(
            service.context.resources, R.drawable.ic_music_style
        )

        // A null mediaItem or name throws here, so updateMediaItem must store an item before the
        // session asks for a description.
        val title = service.mediaItem?.name!!
        val artist = service.mediaItem?.artist
        // The extras repeat the icon, title and artist under the standard metadata keys, next to
        // the builder fields below.
        val extras = Bundle().apply {
            putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, largeIcon)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
        }

        return MediaDescriptionCompat.Builder()
            .setTitle(title)
            .setSubtitle(artist)
            .setIconBitmap(largeIcon)
            .setExtras(extras)
            .build()
    }

    /**
     * Keeps the timeline callback from doing anything, because the description depends only on
     * mediaItem.
     */
    override fun onTimelineChanged(player: Player) = Unit
}
