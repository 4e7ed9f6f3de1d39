/*
 * Serves the notification's custom buttons: prev, next, and one loop button picked from the
 * current loop mode. It sends each press, by key, to the controller's shared handleAction.
 */
package app.media.session

import android.content.Context
import android.content.Intent
import app.loopmode.LoopModeMapper
import app.playback.MusicQueueManager
import app.util2.MiscUtils
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.phone.manager.clean.security.R

class NotificationActionsProvider(private val service: MusicNotificationController) : PlayerNotificationManager.CustomActionReceiver {

    /**
     * Only the key is used; the player and intent are passed over.
     */
    override fun onCustomAction(
        player: Player,
        action: String,
        intent: Intent,
    ) = MusicNotificationController.handleAction(service, action)

    /**
     * Lists all five keys. However, createCustomActions builds only prev, next and the one loop
     * key that fits the current loop mode.
     */
    override fun getCustomActions(player: Player) = arrayListOf("prev", "next", "loop_off", "loop_one", "loop_all")

    /**
     * Builds three actions, all with the same requestCode. The third depends on
     * LoopModeMapper.ordinal of the queue's loopMode: 0 gives loop_off, 1 gives loop_all, and any
     * other value gives loop_one. For ordinal 1 the map is prev, next, loop_all.
     */
    override fun createCustomActions(context: Context, requestCode: Int): MutableMap<String, NotificationCompat.Action> {
        val actions = arrayOf(
            "prev" to MusicNotificationController.buildAction(service, R.drawable.ic_prev_outlined, "prev", requestCode),
            "next" to MusicNotificationController.buildAction(service, R.drawable.ic_next_outlined, "next", requestCode),
            when (LoopModeMapper.ordinal(MusicQueueManager.instance.loopMode)) {
                0 -> "loop_off" to MusicNotificationController.buildAction(
                    service, R.drawable.shuffle_off, "loop_off", requestCode,
                )
                1 -> "loop_all" to MusicNotificationController.buildAction(
                    service, R.drawable.ic_repeat, "loop_all", requestCode,
                )
                else -> "loop_one" to MusicNotificationController.buildAction(
                    service, R.drawable.ic_repeat_one, "loop_one", requestCode,
                )
            },
        )
        // LinkedHashMap keeps the insertion order prev, next, then the loop key.
        return LinkedHashMap<String, NotificationCompat.Action>(MiscUtils.mapCapacity(actions.size)).apply {
            for ((key, value) in actions) {
                put(key, value)
            }
        }
    }
}
