package app.activity.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import androidx.fragment.app.Fragment
import app.applist.AccessHelper
import app.main.MainFragment
import app.permission.PermissionDialog
import app.wifisecurity.ui.BaseScanFragment
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class NavigationClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The dashboard's boost circle: the running apps, or first the usage access they need.
            2 -> {
                val fragment = target as MainFragment
                val activity = fragment.activity ?: return
                if (AccessHelper.canShowRunningCount(activity)) {
                    fragment.startActivity(Intent(activity, ListAppRunningActivity::class.java))
                } else {
                    PermissionDialog(activity, MainFragment.EmptyAppListener()).show()
                }
            }
            // Back arrow of a Wi-Fi scan page.
            3 -> (target as BaseScanFragment).popBack()
            // The music screen's play/pause: pauses a player that is set to play, else plays.
            4 -> {
                val player = (target as AudioPlayerActivity).backgroundService?.player ?: return
                player.playWhenReady = !player.playWhenReady
            }
            // The video screen's fullscreen button turns it to landscape, or back to portrait.
            5 -> {
                val activity = target as ExoPlayerActivityQF
                activity.requestedOrientation = if (activity.isFullscreen) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            // Back arrow of a fragment's toolbar: goes back in its activity.
            6 -> (target as Fragment).requireActivity().onBackPressed()
        }
    }
}
