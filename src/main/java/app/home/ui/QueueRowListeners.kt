package app.home.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The queue adapter's listener, told of a row's taps (the row must still be in the list). */
private fun listenerOf(holder: RecyclerView.ViewHolder) = (holder.bindingAdapter as? QueueAdapter)?.listener

/** A tap on a queue row. */
class ItemClick(val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            listenerOf(holder)?.onItemClick(view, holder.bindingAdapterPosition)
        }
    }
}

/** A long press on a queue row; not consumed unless the listener takes it. */
class ItemLongClick(val holder: RecyclerView.ViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean =
        holder.bindingAdapterPosition != RecyclerView.NO_POSITION &&
            listenerOf(holder)?.onItemLongClick(view, holder.bindingAdapterPosition) == true
}

/** A tap on a queue row's menu button. */
class PopupClick(val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            listenerOf(holder)?.onPopupClick(view, holder.bindingAdapterPosition)
        }
    }
}
