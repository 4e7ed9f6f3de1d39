/*
 * Adapts the controller's current state for PlayerNotificationManager: the text fields come from
 * mediaItem, the large icon is loaded through Glide, and the tap intent opens OpenFileActivity.
 * Every method reads the controller again at call time, so a new item shows up on the next
 * refresh.
 */
package app.media.session

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.activity.OpenFileActivity

class NotificationDescriptionProvider(val service: MusicNotificationController) : PlayerNotificationManager.MediaDescriptionAdapter {

    /**
     * The artist is returned both here and as the sub text; only the title is the track name.
     */
    override fun getCurrentContentText(player: Player): CharSequence? = service.mediaItem?.artist

    /**
     * Throws when mediaItem or its name is null, so the notification needs an item that has a
     * name.
     */
    override fun getCurrentContentTitle(player: Player): CharSequence = service.mediaItem?.name!!

    override fun getCurrentSubText(player: Player): CharSequence? = service.mediaItem?.artist

    /**
     * Loads thumbnailInfo, or the default music drawable when it is null. ThumbnailLoadListener
     * passes the result to the callback, and null is returned meanwhile, so the notification first
     * shows no large icon.
     */
    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        val requestBuilder = Glide.with(service.context)
            .asBitmap()
            .load(service.mediaItem?.thumbnailInfo ?: R.drawable.ic_default_music_play)
            .addListener(ThumbnailLoadListener(callback))
        // The bitmap is delivered asynchronously through the listener
        requestBuilder.submit()
        return null
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun createCurrentContentIntent(player: Player): PendingIntent {
        val intent = Intent(service.context, OpenFileActivity::class.java)
            .setAction("action_music_playing")
            .also {
                if (service.openOnTap) {
                    it.putExtra("openAudioPlayer", true)
                    it.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                }
            }
        return PendingIntent.getActivity(
            service.context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
