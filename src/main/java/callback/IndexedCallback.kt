package callback

import android.content.Intent
import android.view.View
import app.applist.AccessHelper
import app.main.ToolsFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elletor.quickforce.notifierorganizermodule.NotificationGuideActivity
import com.elletor.quickforce.notifierorganizermodule.NotifierOrganizerActivity

/** Row tap of a tools grid; kind picks the target's action. */
class IndexedCallback(val target: Any, val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // Security grid: file online scan (needs storage access), notification cleaner (or its
            // guide while notification access is missing).
            10 -> {
                val fragment = target as ToolsFragment
                val activity = fragment.activity ?: return
                if (position == 0) {
                    if (AccessHelper.hasStoragePermission(activity)) {
                        fragment.openFeature(1635)
                    } else {
                        AccessHelper.requestAllFilesAccess(activity, 1635)
                    }
                } else if (position == 1) {
                    val screen = if (AccessHelper.isNotificationAccessGranted(activity)) {
                        NotifierOrganizerActivity::class.java
                    } else {
                        NotificationGuideActivity::class.java
                    }
                    fragment.startActivity(Intent(activity, screen))
                }
            }
        }
    }
}
