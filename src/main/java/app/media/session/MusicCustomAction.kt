package app.media.session

import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import ba.j1_2

class MusicCustomAction(
    private val action: String,
    private val iconRes: Int,
    private val service: MusicNotificationController,
) : ga.a_2.c_2 {

    /**
     * Rejects an empty action or a zero icon id. The action string is also used as the action's
     * name.
     */
    override fun b(player: j1_2) = if (TextUtils.isEmpty(action)) {
        throw IllegalArgumentException("You must specify an action to build a CustomAction")
    } else if (TextUtils.isEmpty(action)) {
        throw IllegalArgumentException("You must specify a name to build a CustomAction")
    } else if (iconRes == 0) {
        throw IllegalArgumentException("You must specify an icon resource id to build a CustomAction")
    } else {
        PlaybackStateCompat.CustomAction(action, action, iconRes, null)
    }

    /**
     * Shares dispatch with the notification buttons through handleAction, so both paths behave the
     * same.
     */
    override fun a(player: j1_2, action: String) = MusicNotificationController.handleAction(service, action)
}
