package com.elletor.quickforce.appmodule.activity

import android.os.Bundle
import app.activity.base.CoroutineActivity
import com.phone.manager.clean.security.R

/**
 * The home screen: hosts the dashboard and the tools grid.
 */
class HomeActivity : CoroutineActivity() {

    companion object {
        /** True from onCreate to onDestroy. */
        @JvmField
        var isRunning = false

        /** True once Home has been shown. */
        @JvmField
        var homeShown = false

        /** Whether screens may show an interstitial when going back. */
        @JvmField
        var adEnabled = true

        val isAdEnabled: Boolean
            get() = adEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRunning = true
        homeShown = true
        setContentView(R.layout.activity_home)
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }
}
