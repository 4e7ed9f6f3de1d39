package com.applovin.exoplayer2.m

import android.content.Intent
import android.view.View
import app.applist.AccessHelper
import app.main.ToolsFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elletor.quickforce.appmanagermodule.activity.AppManagerActivity

/** Row tap of a tools grid; kind picks the target's action. */
class p_2(val target: Any, val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // Free-space grid: duplicate photos (needs storage access), app manager.
            10 -> {
                val fragment = target as ToolsFragment
                val activity = fragment.activity ?: return
                if (position == 0) {
                    if (AccessHelper.hasStoragePermission(activity)) {
                        fragment.openFeature(1236)
                    } else {
                        AccessHelper.requestAllFilesAccess(activity, 1236)
                    }
                } else if (position == 1) {
                    fragment.startActivity(Intent(activity, AppManagerActivity::class.java))
                }
            }
        }
    }
}
