package app.media.session

import android.graphics.Bitmap

class ThumbnailLoadListener(private val callback: zb.f_2.a_2) : e5.f_2<Bitmap> {

    override fun e(
        resource: Bitmap,
        model: Any,
        target: f5.g<Bitmap>?,
        dataSource: m4.a_2,
    ): Boolean {
        // Hand the loaded bitmap to the notification manager's handler
        callback.`this$0`.g.obtainMessage(1, callback.a, -1, resource).sendToTarget()
        // Returning true reports the load as handled once the bitmap has been posted to the
        // handler.
        return true
    }

    /**
     * Failures are also reported as handled, and nothing is sent to the handler.
     */
    override fun c(
        e: o4.r_2?,
        model: Any,
        target: f5.g<Bitmap>?,
    ) = true
}
