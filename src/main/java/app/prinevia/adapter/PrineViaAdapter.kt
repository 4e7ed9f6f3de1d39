/*
 * Lists groups of similar images as cards, each holding a three-column grid of its photos. convert
 * binds a SimilarGroup by giving the card's WrapGridView a fresh GridPhotoAdapter. That adapter
 * loads each photo path through Glide, shows the HD label for primary items and mirrors each
 * item's checked flag in a checkbox. Checkbox changes go to a PhotoCheckChangeListener built with
 * the item and this adapter.
 */
package app.prinevia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import baseadapter.BaseItemAdapter
import app.model.ImageItem
import app.model.SimilarGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.phone.manager.clean.security.R
import com.elletor.quickforce.simipicturemodule.activity.PrineViaActivity
import com.elletor.quickforce.simipicturemodule.view.WrapGridView

class PrineViaAdapter(mContext: PrineViaActivity, list: ArrayList<SimilarGroup>) :
    BaseItemAdapter(R.layout.layout_item_simi_card, list) {

    private val items: List<SimilarGroup>
    var listener: SelectionListener? = null

    init {
        items = list

    }

    override fun convert(baseViewHolder: BaseViewHolder, data: Any) {
        // Every element of the list must be a SimilarGroup; any other type fails this cast.
        val item = data as SimilarGroup

        val similCardView = baseViewHolder.getView<WrapGridView>(R.id.simi_item_cardview)
        similCardView.numColumns = 3

        val photoList = item.items
        // A new grid adapter is created on every bind, so a recycled card always shows its current
        // group.
        val adapter = GridPhotoAdapter(photoList)
        similCardView.setAdapter(adapter)
    }

    inner class GridPhotoAdapter(photoList: List<ImageItem>) : BaseAdapter() {

        private var photos: List<ImageItem> = ArrayList()

        init {
            photos = photoList
        }

        override fun getCount(): Int {
            return photos.size
        }

        override fun getItem(position: Int): Any {
            return photos[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView: View
            val holder: PhotoViewHolder

            // Rows are inflated once and then reused through convertView, with their child views
            // cached in a PhotoViewHolder kept in the view's tag.
            if (convertView == null) {
                // The row is inflated without a parent, so the root layout params from the XML are
                // not applied.
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_simi_photos, null)
                holder = PhotoViewHolder()
                holder.imageView = itemView.findViewById(R.id.item_iv) as ImageView
                holder.hdLabel = itemView.findViewById(R.id.tv_item_hd) as TextView
                holder.checkBox = itemView.findViewById(R.id.item_cb) as CheckBox
                itemView.tag = holder
            } else {
                itemView = convertView
                holder = itemView.tag as PhotoViewHolder
            }

            val item = photos[position]
            val imageUri = item.path

            val requestBuilder = Glide.with(context)
                .load(imageUri)

            requestBuilder.into(holder.imageView)


            if (item.primary) {
                holder.hdLabel.visibility = View.VISIBLE
            } else {
                holder.hdLabel.visibility = View.GONE
            }

            // The old listener is cleared before isChecked is set, so rebinding a recycled row
            // fires no change for the previous item.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = item.checked
            holder.checkBox.setOnCheckedChangeListener(PhotoCheckChangeListener(item,this@PrineViaAdapter))

            return itemView
        }

    }

    internal class PhotoViewHolder {
        lateinit var imageView: ImageView
        lateinit var checkBox: CheckBox
        lateinit var hdLabel: TextView
    }

    /**
     * A callback with no arguments that signals a change in the selection.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }
}
