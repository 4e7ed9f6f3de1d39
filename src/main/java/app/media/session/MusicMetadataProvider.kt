package app.media.session

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import ba.j1_2
import com.phone.manager.clean.security.R

class MusicMetadataProvider(
    val service: MusicNotificationController,
    mediaSession: MediaSessionCompat
) : ga.b_2(mediaSession) {

    /**
     * Builds the session description from the current mediaItem and ignores the player argument.
     * The icon bitmap is decoded again on every call.
     */
    override fun i(player: j1_2): MediaDescriptionCompat {
        val largeIcon: Bitmap = BitmapFactory.decodeResource(
            service.context.resources, R.drawable.ic_music_style
        )

        // The !! throws when mediaItem or its name is null, so updateMediaItem must have run
        // first.
        val title = service.mediaItem?.name!!
        val artist = service.mediaItem?.artist
        val extras = n0.e_2.a(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON to largeIcon,
            MediaMetadataCompat.METADATA_KEY_TITLE to title,
            MediaMetadataCompat.METADATA_KEY_ARTIST to artist
        )

        // Icon, title and artist go into both the description fields and the extras bundle.
        return MediaDescriptionCompat(
            null,
            title,
            artist,
            null,
            largeIcon,
            null,
            extras,
            null
        )
    }

    override fun f(player: j1_2) = Unit
}
