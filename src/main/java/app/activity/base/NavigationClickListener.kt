package app.activity.base

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.applist.AccessHelper
import app.main.MainFragment
import app.permission.PermissionDialog
import app.wifisecurity.ui.BaseScanFragment
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity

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
            // Back arrow of a fragment's toolbar: goes back in its activity.
            6 -> (target as Fragment).requireActivity().onBackPressed()
        }
    }
}
