package androidx.mediarouter.app

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.event.LoopModeChangedEvent
import app.loopmode.LoopModeMapper
import app.playback.LoopModePrefs
import app.playback.MusicQueueManager
import com.elletor.quickforce.apppermissionmodule.activity.AppPermissionActivity
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import org.greenrobot.eventbus.EventBus

/**
 * Click listeners of several screens, chosen by kind.
 */
class d_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The dashboard's sensitive-permissions button.
            4 -> {
                val fragment = target as Fragment
                fragment.startActivity(Intent(fragment.requireContext(), AppPermissionActivity::class.java))
            }
            5 -> {
                // The player screen's repeat button steps to the next loop mode, in the order of
                // the notification's loop button: repeat one, off, repeat all.
                val activity = target as AudioPlayerActivity
                MusicQueueManager.loopMode = MusicQueueManager.loopMode % 3 + 1
                EventBus.getDefault().post(LoopModeChangedEvent())
                LoopModePrefs.saveLoopMode(activity, LoopModeMapper.name(MusicQueueManager.loopMode))
            }
        }
    }
}
