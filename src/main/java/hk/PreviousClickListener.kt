package hk

import android.view.View
import app.playback.MusicQueueManager

/** Plays the previous item of the queue; does nothing on the first one. */
class PreviousClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val queue = MusicQueueManager.instance
        if (queue.currentIndex() > 0) {
            queue.playIndex(queue.currentIndex() - 1)
        }
    }
}
