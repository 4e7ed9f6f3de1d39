package androidx.mediarouter.app

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.elletor.quickforce.apppermissionmodule.activity.AppPermissionActivity

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class d_2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The dashboard's sensitive-permissions button.
            4 -> {
                val fragment = target as Fragment
                fragment.startActivity(Intent(fragment.requireContext(), AppPermissionActivity::class.java))
            }
        }
    }
}
