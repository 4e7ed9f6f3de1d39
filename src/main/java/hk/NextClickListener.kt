package hk

import android.view.View
import app.playback.MusicQueueManager

/** Plays the next item of the queue; does nothing on the last one. */
class NextClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val queue = MusicQueueManager.instance
        if (queue.currentIndex() + 1 < queue.queue.size) {
            queue.playIndex(queue.currentIndex() + 1)
        }
    }
}
