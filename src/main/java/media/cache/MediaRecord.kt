/*
 * Serializable track details: a nullable title, artist and album, and a duration that starts at
 * zero.
 */
package media.cache

import java.io.Serializable

class MediaRecord : Serializable {
    @JvmField
    var title: String? = null
    @JvmField
    var artist: String? = null
    @JvmField
    var album: String? = null
    @JvmField
    var duration: Long = 0
}
