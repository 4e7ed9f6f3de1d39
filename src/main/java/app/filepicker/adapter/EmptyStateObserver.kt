/*
 * Keeps a file-picker RecyclerView and its empty view in step with the adapter. Every data change,
 * whatever its range, re-runs one check. When there are no items, the check fades the empty view
 * in and hides the list; otherwise it fades the empty view out and shows the list.
 */
package app.filepicker.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.rosuh.filepicker.widget.RecyclerViewFilePicker

class EmptyStateObserver(private val recyclerView: RecyclerViewFilePicker) :
    RecyclerView.AdapterDataObserver() {

    /**
     * 显示/隐藏空白布局
     */
    override fun onChanged() {
        // A missing adapter counts as zero items, and without an emptyView the list is always
        // shown.
        if (recyclerView.adapter?.itemCount ?: 0 == 0 && recyclerView.emptyView != null) {
            recyclerView.emptyView
                ?.animate()
                ?.alpha(1f)
                ?.withStartAction { recyclerView.visibility = View.GONE }
                ?.start()
            // Visibility is also set right away, so the list's state doesn't wait for the
            // animation to run.
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.emptyView
                ?.animate()
                ?.alpha(0f)
                ?.withEndAction { recyclerView.visibility = View.VISIBLE }
                ?.start()
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        onChanged()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        onChanged()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        onChanged()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        onChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        onChanged()
    }

}
