package app.playback

import com.elletor.quickforce.filemodule.music.model.MediaItem

/**
 * Stateless singleton for callers that require an item action but need none.
 */
object NoOpItemAction : (MediaItem) -> Unit {

    override fun invoke(it: MediaItem) {
        // We do not add any actions to the media item.
    }

}
