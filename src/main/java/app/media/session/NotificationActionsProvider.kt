package app.media.session

import android.content.Context
import android.content.Intent
import app.loopmode.LoopModeMapper
import app.playback.MusicQueueManager
import ba.j1_2
import com.phone.manager.clean.security.R
import f0.n_2

class NotificationActionsProvider(private val service: MusicNotificationController) : zb.f_2.b_2 {

    override fun b(
        player: j1_2,
        action: String,
        intent: Intent,
    ) = MusicNotificationController.handleAction(service, action)

    /**
     * Lists all five keys. However, a() builds only prev, next and the one loop key that fits the
     * current loop mode.
     */
    override fun c(player: j1_2) = arrayListOf("prev", "next", "loop_off", "loop_one", "loop_all")

    override fun a(requestCode: Int, context: Context): MutableMap<String, n_2> {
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
        // LinkedHashMap keeps insertion order, so the map always holds prev, then next, then one
        // loop entry.
        return LinkedHashMap<String, n_2>(mf.b_2.T(actions.size)).apply {
            for ((key, value) in actions) {
                put(key, value)
            }
        }
    }
}
