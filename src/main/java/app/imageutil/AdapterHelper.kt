package app.imageutil

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.provider.DocumentsContract.Document
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import executor.TaskExecutor

/**
 * Shows documents in list rows: a document's type icon at once, then its thumbnail, from memory
 * when it was made before, else made in the background ("ImageLoading") and faded in over the icon.
 */
class AdapterHelper(val activity: Activity?) {
    /** The display mode of the root the rows belong to. */
    var rootState = 0

    val thumbSize = Point(256, 256)

    val thumbnailCache = ThumbnailCache()

    fun load(
        uri: Uri, mimeType: String?, flags: Int, size: Long, lastModified: Long, displayName: String?,
        thumbView: ImageView, mimeView: ImageView?, background: View?
    ) {
        mimeView?.setImageDrawable(MimeIcons.getIconForMime(thumbView.context, mimeType))
        if (flags and Document.FLAG_SUPPORTS_THUMBNAIL == 0) return
        val cached = thumbnailCache.getThumbnail(uri, thumbSize)
        try {
            if (cached.status == ThumbnailCache.HIT) {
                showThumbnail(thumbView, cached.thumbnail)
                mimeView?.alpha = 0f
            } else {
                val callback = ThumbnailCallback(thumbView, mimeType, background, ThumbnailTask.NO_CACHED_THUMB, mimeView)
                TaskExecutor.forName("ImageLoading")
                    .execute(ThumbnailTask(uri, thumbView, thumbSize, lastModified, displayName, mimeType, callback))
            }
        } finally {
            cached.recycle()
        }
    }

    /** Shows a thumbnail made in the background (if its row still shows that document) and keeps it. */
    inner class ThumbnailCallback(
        val thumbView: ImageView, val mimeType: String?, val background: View?, val cachedState: Int, val mimeView: ImageView?
    ) {
        fun onThumbnail(uri: Uri, thumbnail: Bitmap?) {
            if (thumbnail == null) return
            thumbnailCache.put(uri, thumbnail)
            if (thumbView.tag != uri) return
            showThumbnail(thumbView, thumbnail)
            // A row that showed no thumbnail yet fades the new one in.
            if (cachedState == ThumbnailTask.NO_CACHED_THUMB) {
                thumbView.alpha = 0f
                thumbView.animate().alpha(1f)
            }
            mimeView?.animate()?.alpha(0f)
            background?.visibility = View.INVISIBLE
        }
    }

    /** Thumbnails in memory, by document. */
    class ThumbnailCache {
        private val bitmaps = LruCache<Uri, Bitmap>(64)

        class Result(val status: Int, val thumbnail: Bitmap?) {
            /** Results are not pooled: there is nothing to give back. */
            fun recycle() {}
        }

        fun getThumbnail(uri: Uri, size: Point): Result {
            val bitmap = bitmaps.get(uri)
            return Result(if (bitmap != null) HIT else MISS, bitmap)
        }

        fun put(uri: Uri, bitmap: Bitmap) {
            bitmaps.put(uri, bitmap)
        }

        companion object {
            const val MISS = 0
            const val HIT = 1
        }
    }

    companion object {
        /** Empties the view, for a row that is bound again. */
        fun clear(view: ImageView) {
            view.tag = null
            view.setImageDrawable(null)
        }

        fun showThumbnail(view: ImageView, thumbnail: Bitmap?) {
            view.setImageBitmap(thumbnail)
            view.alpha = 1f
        }
    }
}
