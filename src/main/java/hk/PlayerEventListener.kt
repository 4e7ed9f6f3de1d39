package hk

import android.widget.Toast
import com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.phone.manager.clean.security.R

/** Leaves the video screen with a message when its player fails. */
class PlayerEventListener(private val activity: ExoPlayerActivityQF, private val player: ExoPlayer) : Player.Listener {
    override fun onPlayerError(error: ExoPlaybackException) {
        // No message once the screen is stopped, as at setup.
        if (!activity.stopped) {
            Toast.makeText(activity, activity.getString(R.string.msg_cannot_play_video), Toast.LENGTH_SHORT).show()
        }
        activity.onBackPressed()
    }
}
