package app.imageutil

import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.provider.DocumentsContract
import android.widget.ImageView

/**
 * Makes a document's thumbnail through its provider, off the main thread, and hands it to the
 * callback on the main thread. The view is tagged with the document, so a row bound to another
 * document in the meantime is left alone.
 */
class ThumbnailTask(
    val uri: Uri, val view: ImageView, val size: Point, val lastModified: Long, val path: String?, val mimeType: String?,
    val callback: AdapterHelper.ThumbnailCallback
) : Runnable {
    init {
        view.tag = uri
    }

    override fun run() {
        val thumbnail: Bitmap? = try {
            DocumentsContract.getDocumentThumbnail(view.context.contentResolver, uri, size, null)
        } catch (e: Exception) {
            null
        }
        view.post { callback.onThumbnail(uri, thumbnail) }
    }

    companion object {
        const val NO_CACHED_THUMB = 0
        const val HAS_CACHED_THUMB = 1
    }
}
