/*
 * Connects a Glide bitmap request to PlayerNotificationManager's BitmapCallback, so an
 * asynchronously loaded icon reaches the notification.
 */
package app.media.session

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class ThumbnailLoadListener(private val callback: PlayerNotificationManager.BitmapCallback) : RequestListener<Bitmap> {

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Hand the loaded bitmap to the notification manager's handler
        callback.onBitmap(resource)
        // Returning true tells Glide the result has been handled, so the request's target does not
        // receive it as well.
        return true
    }

    /**
     * On failure the callback is never called, so the notification keeps no large icon; true again
     * keeps the target from being notified.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean,
    ) = true
}
