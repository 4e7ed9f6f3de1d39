package app.listeners

import android.view.View
import app.home.ui.HomeAdapter

/** The storage card's second root: a tap reports it to the home list's listener. */
class SecondaryStorageListener(val action: Int, val adapter: HomeAdapter, val holder: HomeAdapter.StorageHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val item = adapter.infos?.getOrNull(holder.layoutPosition) ?: return
        if (item.secondFile != null) {
            adapter.listener?.onInfoClick(item.secondFile)
        }
    }
}
