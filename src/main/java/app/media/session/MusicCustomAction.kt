/*
 * Adapts one action key for the media session connector. It builds a session custom action from
 * the key and icon, and it sends presses to the controller's shared handleAction.
 */
package app.media.session

import android.support.v4.media.session.PlaybackStateCompat
import android.os.Bundle
import android.text.TextUtils
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

class MusicCustomAction(
    private val action: String,
    private val iconRes: Int,
    private val service: MusicNotificationController,
) : MediaSessionConnector.CustomActionProvider {

    /**
     * Checks the inputs before building: an empty action or an icon of 0 throws
     * IllegalArgumentException each time the connector asks.
     */
    override fun getCustomAction(player: Player) = if (TextUtils.isEmpty(action)) {
        throw IllegalArgumentException("You must specify an action to build a CustomAction")
    } else if (TextUtils.isEmpty(action)) {
        throw IllegalArgumentException("You must specify a name to build a CustomAction")
    } else if (iconRes == 0) {
        throw IllegalArgumentException("You must specify an icon resource id to build a CustomAction")
    } else {
        // The key is both the action id and the displayed name, so "prev" is shown as "prev".
        PlaybackStateCompat.CustomAction.Builder(action, action, iconRes).build()
    }

    override fun onCustomAction(player: Player, controlDispatcher: ControlDispatcher, action: String, extras: Bundle?) =
        MusicNotificationController.handleAction(service, action)
}
