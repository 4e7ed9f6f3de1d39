package app.media.session

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import ba.j1_2
import com.bumptech.glide.b_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.activity.OpenFileActivity

class NotificationDescriptionProvider(val service: MusicNotificationController) : zb.f_2.c_2 {

    /**
     * The artist is returned both here and from e(); only d() returns the track name.
     */
    override fun a(player: j1_2): CharSequence? = service.mediaItem?.artist

    /**
     * Throws when no mediaItem or name has been set.
     */
    override fun d(player: j1_2): CharSequence = service.mediaItem?.name!!

    override fun e(player: j1_2): CharSequence? = service.mediaItem?.artist

    /**
     * Returns null at once. The thumbnail, or the default music icon when thumbnailInfo is null,
     * arrives later through ThumbnailLoadListener.
     */
    override fun b(player: j1_2, callback: zb.f_2.a_2): Bitmap? {
        val requestBuilder = b_2.f(service.context)
            .c()
            .z(service.mediaItem?.thumbnailInfo ?: R.drawable.ic_default_music_play)
            .s(ThumbnailLoadListener(callback))
        // The bitmap is delivered asynchronously through the listener
        val target = e5.e_2<Bitmap>()
        requestBuilder.x(target, target, requestBuilder, i5.e_2.b)
        return null
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun c(player: j1_2): PendingIntent {
        val intent = Intent(service.context, OpenFileActivity::class.java)
            .setAction("action_music_playing")
            .also {
                // openOnTap is always true, so the extra and the flags are always set.
                if (service.openOnTap) {
                    it.putExtra("openAudioPlayer", true)
                    it.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                }
            }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replace its extras.
        return PendingIntent.getActivity(
            service.context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
