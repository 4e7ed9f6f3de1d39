package app.activity.base

import android.view.View
import androidx.fragment.app.Fragment
import app.wifisecurity.ui.BaseScanFragment

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class NavigationClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Back arrow of a Wi-Fi scan page.
            3 -> (target as BaseScanFragment).popBack()
            // Back arrow of a fragment's toolbar: goes back in its activity.
            6 -> (target as Fragment).requireActivity().onBackPressed()
        }
    }
}
