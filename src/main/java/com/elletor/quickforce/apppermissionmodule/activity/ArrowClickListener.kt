package com.elletor.quickforce.apppermissionmodule.activity

import com.elletor.quickforce.model.AppInfo

/** A tap on an app's arrow in the sensitive-permission list. */
fun interface ArrowClickListener {
    fun onArrowClick(app: AppInfo)
}
