package base

import android.view.View
import app.applist.AccessHelper
import app.applist.AnalyticsLogger
import app.main.MainFragment

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The dashboard's junk button: junk clean needs storage access first.
            2 -> {
                val fragment = target as MainFragment
                AnalyticsLogger.logEvent("btn_junk", "btn_junk", "btn_junk")
                val activity = fragment.activity ?: return
                if (AccessHelper.hasStoragePermission(activity)) {
                    fragment.openFeature(1963)
                } else {
                    AccessHelper.requestAllFilesAccess(activity, 1963)
                }
            }
        }
    }
}
