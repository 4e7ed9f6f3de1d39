package app.playback

import com.elletor.quickforce.filemodule.music.model.MediaItem

/**
 * Used to filter [MediaItem.videoId] matches.
 */
class VideoIdFilter(private val item: MediaItem) : (MediaItem) -> Boolean {

    /**
     * Same test as VideoIdMatcher: true exactly when the videoIds and paths are equal.
     */
    override fun invoke(it: MediaItem): Boolean {
        return it.videoId == item.videoId && it.path == item.path
    }

}
