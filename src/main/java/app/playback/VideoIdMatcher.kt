package app.playback

import com.elletor.quickforce.filemodule.music.model.MediaItem

/**
 * Used to check if [MediaItem.videoId] matches.
 */
class VideoIdMatcher(private val item: MediaItem) : (MediaItem) -> Boolean {

    /**
     * Compares only videoId; every other MediaItem field is ignored.
     */
    override fun invoke(it: MediaItem): Boolean {
        return it.videoId == item.videoId
    }

}
