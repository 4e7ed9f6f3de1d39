package app.playback

import android.os.Handler
import android.os.Looper
import com.elletor.quickforce.filemodule.music.model.MediaItem

/**
 * The one play queue, shared by the player screen, its service, the notification and the queue
 * sheet. loopMode is 1 (repeat one), 2 (off) or 3 (repeat all).
 */
object MusicQueueManager {
    @JvmField
    val instance = this

    @JvmField
    var queue = ArrayList<MediaItem>()

    @JvmField
    var currentItem: MediaItem? = null

    @JvmField
    var loopMode = 2

    /** Asked to play an item that playItem or playIndex made current. */
    var onQueueChangeListener: (MediaItem) -> Unit = {}

    /** Told on the main thread whenever the current item changes. */
    val mediaItemCallbacks: MutableList<(MediaItem) -> Unit> = ArrayList()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun addListener(listener: (MediaItem) -> Unit) {
        mediaItemCallbacks.add(listener)
    }

    fun removeListener(listener: (MediaItem) -> Unit) {
        mediaItemCallbacks.remove(listener)
    }

    fun currentIndex() = queue.indexOf(currentItem)

    fun isInQueue(item: MediaItem) = queue.contains(item)

    /** Appends the item unless it is queued already, and makes it current. */
    fun add(item: MediaItem) {
        if (!queue.contains(item)) queue.add(item)
        setCurrent(item)
    }

    /** Replaces the queue with this one item. */
    fun setQueue(item: MediaItem) {
        queue.clear()
        add(item)
    }

    fun playItem(item: MediaItem) {
        setCurrent(item)
        onQueueChangeListener(item)
    }

    fun playIndex(index: Int) = playItem(queue[index])

    private fun setCurrent(item: MediaItem) {
        currentItem = item
        mainHandler.post { mediaItemCallbacks.toList().forEach { it(item) } }
    }
}
