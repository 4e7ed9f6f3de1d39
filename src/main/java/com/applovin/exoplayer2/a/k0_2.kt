package com.applovin.exoplayer2.a

import android.view.View
import app.applist.AccessHelper
import app.main.ToolsFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/** Row tap of a tools grid; kind picks the target's action. */
class k0_2(val target: Any, val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // App-clean grid: the app's folder details, once storage access is granted.
            10 -> {
                val fragment = target as ToolsFragment
                val activity = fragment.activity ?: return
                if (position >= fragment.appCleanItems.size) return
                if (AccessHelper.hasStoragePermission(activity)) {
                    fragment.openAppCleanDetail(fragment.appCleanItems[position])
                } else {
                    AccessHelper.requestAllFilesAccess(activity, 1534 + position)
                }
            }
        }
    }
}
