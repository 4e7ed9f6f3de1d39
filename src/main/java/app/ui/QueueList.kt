package app.ui

import android.view.View

/** The Cast queue's list. */
interface QueueList {
    /** Told of taps on the queue's rows, by the row's position. */
    interface ItemListener {
        fun onItemClick(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int): Boolean

        fun onPopupClick(view: View, position: Int)
    }
}
