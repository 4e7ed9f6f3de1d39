/*
 * Binds a Cursor of recent documents to RecyclerView rows. Each row is mapped with
 * CursorInfoMapper, and the document URI and its attributes are handed to AdapterHelper.load,
 * which fills the thumbnail, MIME icon and background views. Each holder keeps its mapped item,
 * and a click passes the holder's layout position to the adapter's listener.
 */
package app.home.ui

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import prefs.AppPrefs
import com.phone.manager.clean.security.R
import app.imageutil.AdapterHelper
import app.imageutil.ContentDocuments
import app.storage.CursorInfoMapper

class RecentAdapter(
    context: Activity,
    cursor: Cursor,
    imageLoader: AdapterHelper
) : CursorRecyclerAdapter(context, cursor) {
    val activity: Context
    val imageLoader: AdapterHelper
    var listener: OnItemClickListener? = null

    init {
        this.activity = context
        AppPrefs.getPreferences().getInt("primaryColor", Color.parseColor("#FFFFFF"))
        this.imageLoader = imageLoader
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, cursor: Cursor?) {
        // A null holder returns without binding, while a non-null holder of another type throws
        // ClassCastException.
        val rHolder = holder as RecentViewHolder? ?: return

        // The item is replaced on every bind so that loading uses the row the cursor is on now.
        rHolder.item = CursorInfoMapper.map(cursor)

        val thumbView = rHolder.thumbIcon
        AdapterHelper.clear(thumbView)

        val mimeView = rHolder.mimeIcon
        // Any animation left from an earlier bind is cancelled, and the alphas are reset, with the
        // MIME icon opaque and the thumbnail transparent, before load runs.
        mimeView?.animate()?.cancel()
        mimeView?.alpha = 1.0f

        thumbView.animate()?.cancel()
        thumbView.alpha = 0.0f

        val documentUri =
            ContentDocuments.getIconForDocument(
                rHolder.item!!.authority,
                rHolder.item!!.docId
            )

        this.imageLoader.load(
            documentUri,
            rHolder.item!!.mimeType,  // Targeted MIME
            rHolder.item!!.flags,
            rHolder.item!!.size,
            rHolder.item!!.lastModified,
            rHolder.item!!.displayName,
            thumbView,
            mimeView,
            rHolder.mimeBackground
        )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(viewGroup.context)

        val view: View = inflater.inflate(R.layout.item_recent_qf, viewGroup, false)
        return RecentViewHolder(view)
    }


    interface OnItemClickListener {
        fun bind(position: Int)
    }

    inner class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: CursorInfoMapper? = null

        /**
         * This is nullable because the layout may lack icon_mime, which is why the calls on it use
         * ?.
         */
        val mimeIcon: ImageView?
        val thumbIcon: ImageView
        val mimeBackground: View


        init {
            mimeIcon = itemView.findViewById<ImageView?>(R.id.icon_mime)

            thumbIcon = itemView.findViewById<ImageView>(R.id.icon_thumb)

            mimeBackground = itemView.findViewById<View>(R.id.icon_mime_background)

            itemView.setOnClickListener(ItemClickListener())
        }

        inner class ItemClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                // A click before listener is set throws NullPointerException.
                listener!!.bind(this@RecentViewHolder.layoutPosition)
            }
        }
    }
}
