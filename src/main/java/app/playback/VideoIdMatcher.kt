package app.playback

import com.elletor.quickforce.filemodule.music.model.MediaItem

/**
 * Used to check if [MediaItem.videoId] matches.
 */
class VideoIdMatcher(private val item: MediaItem) : (MediaItem) -> Boolean {

    /**
     * Compares videoId and path, so local files (no videoId) match only their own path.
     */
    override fun invoke(it: MediaItem): Boolean {
        return it.videoId == item.videoId && it.path == item.path
    }

}
