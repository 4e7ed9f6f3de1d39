/*
 * Binds MediaItem rows for a RecyclerView and forwards row clicks and more-button clicks to a
 * MusicItemListener. An empty list still yields one row that shows only the ad layout. Otherwise
 * every row shows its item, and rows whose position is a multiple of 12 also show the ad layout
 * unless AdManager reports ads disabled. Cover images load through Glide only when the view's
 * context is not a destroyed activity.
 */
package app.musicui

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.phone.manager.clean.security.R
import com.phone.manager.clean.security.databinding.ItemMusicBinding
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.soldetec.libads.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import recycler.holder.ItemViewHolder

class MusicAdapter(val listener: MusicItemListener) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Read by getItemCount and onBindViewHolder; a size of 0 switches both to the single
     * placeholder row.
     */
    var items: MutableList<MediaItem> = ArrayList()
    override fun getItemCount(): Int {
        // Example: 0 items give 1 placeholder row, and 5 items give 5 rows.
        return if (items.size == 0) 1 else items.size
    }

    init {
        CoroutineScope(Dispatchers.Main)
        CoroutineScope(Dispatchers.IO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(ItemMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (items.size == 0) {
            holder.binding?.layoutAds?.visibility = View.VISIBLE
            holder.binding?.containerAllView?.visibility = View.GONE
        } else {
            holder.binding?.containerAllView?.visibility = View.VISIBLE
            // Positions 0, 12, 24 and so on carry the ad layout above the item.
            if (position % 12 == 0) {
                if (!AdManager.instance.adsDisabled) {
                    holder.binding?.layoutAds?.visibility = View.VISIBLE
                } else {
                    holder.binding?.layoutAds?.visibility = View.GONE
                }
            } else {
                holder.binding?.layoutAds?.visibility = View.GONE
            }

            val mediaItem = items[position]
            holder.binding?.let { binding ->
                binding.title.text = mediaItem.name

                // Numbered from 1 for display.
                binding.number.text = "${position + 1}"
                // Duration shown as mm:ss
                val durationText = mediaItem.duration?.let { duration ->
                    val seconds = duration / 1000 % 60
                    // Example: 185,000 ms gives 3 minutes and 5 seconds, shown as 03:05. The % 60
                    // on minutes keeps only the minutes within the hour, so 3,725,000 ms shows as
                    // 02:05.
                    val minutes = duration / 60000 % 60
                    String.format("%02d:%02d", minutes, seconds)
                }
                binding.artist.text = "${mediaItem.artist} • $durationText"

                // Glide must not be started for a destroyed activity
                val context = holder.itemView.context
                // A null context means no load; an Application or any other non-activity context
                // always loads.
                val canLoadImage = when (context) {
                    null -> false
                    is Application -> true
                    is FragmentActivity -> !context.isDestroyed
                    is Activity -> !context.isDestroyed
                    else -> true
                }
                if (canLoadImage) {
                    Glide.with(context).load(mediaItem.thumbnailInfo).placeholder(R.drawable.ic_music_style).into(binding.cover)
                }
            }

            // Set item click listeners
            holder.binding?.containerAllView?.setOnClickListener { listener.onItemClick(mediaItem) }
            // Both click listeners are set again on every bind, so a recycled holder reports the
            // item it currently shows.
            holder.binding?.ivMore?.setOnClickListener { listener.onMoreClick(mediaItem) }
        }
    }

    interface MusicItemListener {
        fun onItemClick(item: MediaItem)
        fun onMoreClick(item: MediaItem)
    }
}
