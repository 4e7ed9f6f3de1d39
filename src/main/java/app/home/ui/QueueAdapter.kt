/*
 * Shows the items of a Cast MediaQueue as RecyclerView rows, each with a title, an album title and
 * either a document thumbnail or an icon for the item's MIME type. onCreateViewHolder inflates a
 * row and builds a QueueViewHolder, which finds its views and attaches click, long-click and popup
 * listeners. onBindViewHolder then fills the row from the item's metadata. When the item has
 * images, the document authority and id are read from the first image URL and the shared
 * AdapterHelper cache is checked first, with a ThumbnailTask queued on the "ImageLoading" executor
 * when needed. The media type is mapped to a MIME string used by both the fallback icon and the
 * background task.
 */
package app.home.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.MediaQueueRecyclerViewAdapter
import com.phone.manager.clean.security.R
import app.imageutil.AdapterHelper
import app.imageutil.ContentDocuments
import app.imageutil.MimeIcons
import app.imageutil.ThumbnailTask
import androidx.core.content.ContextCompat as ContextColors
import app.App
import executor.TaskExecutor
import app.ui.QueueList

class QueueAdapter(queue: MediaQueue, adapterHelper: AdapterHelper) :
    MediaQueueRecyclerViewAdapter<RecyclerView.ViewHolder>(queue) {
    val imageLoader: AdapterHelper
    var listener: QueueList.ItemListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates QueueViewHolder instances; any
        // other holder type would throw ClassCastException here.
        val viewHolder = holder as QueueViewHolder

        // When getItem returns null, none of the row's views are touched, so the row keeps
        // whatever it showed before.
        val item = getItem(position)
        if (item != null) {
            val context = viewHolder.mimeBackground.context
            // The !! operators make an item without media or without metadata throw
            // NullPointerException.
            val metadata = item.media!!.metadata!!

            val title: String? = metadata.getString(MediaMetadata.KEY_TITLE)
            viewHolder.titleView.setText(title)
            val albumTitle: String? = metadata.getString(MediaMetadata.KEY_ALBUM_TITLE)
            viewHolder.subtitleView.setText(albumTitle)

            val defaultBackgroundColor: Int = ContextColors.getColor(context, R.color.item_doc_audio)

            // This runs on every bind with an item, before either branch below.
            AdapterHelper.clear(viewHolder.thumbIcon)

            var mime: String

            // Maps the cast media type to a MIME type
            val type: Int = metadata.getMediaType()
            // For example, MEDIA_TYPE_MOVIE gives "video/mp4", while any type other than the three
            // listed, such as MEDIA_TYPE_GENERIC, gives "others/generic".
            if (type == MediaMetadata.MEDIA_TYPE_MOVIE) {
                mime = "video/mp4"
            } else if (type == MediaMetadata.MEDIA_TYPE_MUSIC_TRACK) {
                mime = "audio/mp3"
            } else if (type == MediaMetadata.MEDIA_TYPE_PHOTO) {
                mime = "image/jpg"
            } else {
                mime = "others/generic"
            }

            val images = metadata.getImages()
            // A null image list throws here, and an empty list takes the MIME-icon branch.
            if (images!!.isNotEmpty()) {
                val imageUri =
                    Uri.parse(
                        images.get(0).getUrl()
                            .toString()
                    )

                // The image URL carries the document's authority and id as query parameters
                val authority = imageUri.getQueryParameter("authority")
                // A missing parameter yields null, which is passed unchanged to
                // getIconForDocument.
                val docId = imageUri.getQueryParameter("docid")
                val image = ContentDocuments.getIconForDocument(authority, docId)

                val thumbView = viewHolder.thumbIcon
                val mimeView = viewHolder.mimeIcon
                val background = viewHolder.mimeBackground
                val helper = imageLoader
                // The cache lookup uses the same size as the background task, and result must be
                // recycled once it has been read.
                val result = helper.thumbnailCache.getThumbnail(image, helper.thumbSize)
                try {
                    val cachedThumbnail = result.thumbnail
                    // Status 1 shows the cached bitmap; any other status loads the thumbnail in the background
                    if (result.status == 1) {
                        AdapterHelper.showThumbnail(thumbView, cachedThumbnail)
                        background.setVisibility(View.INVISIBLE)
                    }
                    if (result.status != 1) {
                        // The callback is told through NO_CACHED_THUMB or HAS_CACHED_THUMB whether
                        // the cache returned any bitmap, and it receives the views it may update.
                        val task = ThumbnailTask(
                            image,
                            thumbView,
                            helper.thumbSize,
                            0L,
                            "",
                            mime,
                            helper.ThumbnailCallback(
                                thumbView,
                                mime,
                                background,
                                if (cachedThumbnail == null) ThumbnailTask.NO_CACHED_THUMB else ThumbnailTask.HAS_CACHED_THUMB,
                                mimeView
                            )
                        )
                        // The task runs on the named executor, not inside the bind call.
                        TaskExecutor.forName("ImageLoading").execute(task)
                    }
                } finally {
                    // Because this is in finally, result is recycled even if showing the thumbnail
                    // or queueing the task throws.
                    result.recycle()
                }
            } else {
                // Items without images show the MIME icon on the default audio colour, whatever
                // their media type.
                val drawable =
                    MimeIcons.getIconForMime(context, mime)
                viewHolder.mimeIcon.setImageDrawable(drawable)
                viewHolder.mimeIcon.setVisibility(View.VISIBLE)

                viewHolder.mimeBackground.setBackgroundColor(
                    defaultBackgroundColor
                )
                viewHolder.mimeBackground.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())

        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = inflater.inflate(R.layout.item_queue_qf, parent, false)
        return QueueViewHolder(view)
    }

    inner class QueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val subtitleView: TextView
        val mimeIcon: ImageView
        val thumbIcon: ImageView
        val mimeBackground: View

        init {
            titleView = itemView.findViewById<TextView>(android.R.id.title)
            subtitleView = itemView.findViewById<TextView>(android.R.id.summary)

            mimeIcon = itemView.findViewById<ImageView>(R.id.icon_mime)

            thumbIcon = itemView.findViewById<ImageView>(R.id.icon_thumb)

            mimeBackground = itemView.findViewById(R.id.icon_mime_background)

            itemView.setOnClickListener(ItemClick(this))
            itemView.setOnLongClickListener(ItemLongClick(this))

            val popupButton = itemView.findViewById<View>(R.id.button_popup)
            // INVISIBLE keeps the button's layout space when App.isPopupDisabled() is true, and
            // the click listener below is attached in either case.
            popupButton.visibility =
                if (App.isPopupDisabled()) View.INVISIBLE else View.VISIBLE
            popupButton.setOnClickListener(
                PopupClick(
                    this
                )
            )
        }
    }

    init {
        // This init block runs during construction, so imageLoader is set before any bind.
        this.imageLoader = adapterHelper
    }
}
