package media.cache

import java.io.Serializable

/**
 * Serializable. A new record has null text fields and zero duration.
 */
class MediaRecord : Serializable {
    var title: String? = null
    var artist: String? = null
    var album: String? = null
    var duration: Long = 0
}
