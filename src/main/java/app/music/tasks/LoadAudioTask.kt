/*
 * Finds the requested song in the queue, optionally makes it the only queued item, then starts
 * playback through playAudioTask from the given position.
 */
package app.music.tasks

import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import kotlinx.coroutines.launch

fun BackgroundModeService.loadAudioTask(
    enqueue: Boolean,
    playSong: String,
    duration: Long,
) {
    // Local items match on path and online items on videoId.
    currentItem =
        queue.queue.toList().firstOrNull {
            (it.path == playSong && !it.isOnline) ||
                    (it.isOnline && it.videoId == playSong)
        }
    queue.apply {
        if (!enqueue) {
            queue.clear()
        }
        this@loadAudioTask.currentItem?.let { add(it) }
    }
    mainScope.launch {
        ioScope.launch {
            playAudioTask(duration)
        }
    }
}
