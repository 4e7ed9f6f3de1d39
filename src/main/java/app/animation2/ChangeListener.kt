package app.animation2

import android.view.View
import app.applist.AccessHelper
import app.applist.AnalyticsLogger
import app.main.MainFragment
import com.elletor.quickforce.appmodule.activity.StartActivity

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class ChangeListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Start button of the privacy page: the first scan needs storage access first.
            2 -> {
                val activity = target as StartActivity
                AnalyticsLogger.logEvent("click_start_fist_open", "click_start_fist_open", "click_start_fist_open")
                if (AccessHelper.hasStoragePermission(activity)) {
                    activity.startFirstClean()
                } else {
                    AccessHelper.requestAllFilesAccess(activity, 1245)
                }
            }
            // The dashboard's big-file button: needs storage access first.
            3 -> {
                val fragment = target as MainFragment
                AnalyticsLogger.logEvent("btn_big_file", "btn_big_file", "btn_big_file")
                val activity = fragment.activity ?: return
                if (AccessHelper.hasStoragePermission(activity)) {
                    fragment.openFeature(1965)
                } else {
                    AccessHelper.requestAllFilesAccess(activity, 1965)
                }
            }
        }
    }
}
