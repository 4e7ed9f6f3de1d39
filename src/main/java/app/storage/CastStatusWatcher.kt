/*
 * Relays the first status or queue update from a remote media client to a CompletionListener, then
 * unregisters the callback so later updates are ignored. Set mediaClient and a non-null listener
 * before registering, or the !! calls throw.
 */
package app.storage

import com.google.android.gms.cast.framework.media.RemoteMediaClient

class CastStatusWatcher(val listener: CompletionListener?) {
    var mediaClient: RemoteMediaClient? = null

    interface CompletionListener {
        fun onComplete()
    }

    inner class MediaStatusCallback : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            listener!!.onComplete()
            mediaClient!!.unregisterCallback(this)
        }

        override fun onMetadataUpdated() {}
        override fun onQueueStatusUpdated() {
            listener!!.onComplete()
            mediaClient!!.unregisterCallback(this)
        }

        override fun onPreloadStatusUpdated() {}
        override fun onSendingRemoteMediaRequest() {}
        override fun onAdBreakStatusUpdated() {}
    }
}
