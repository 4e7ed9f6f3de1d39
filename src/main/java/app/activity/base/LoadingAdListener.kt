/*
 * Lets an ad show only while the LoadingActivity isn't finished. When the ad shows it marks the
 * activity stopped and bumps resumeCount, and dismissing the ad schedules the next screen.
 */
package app.activity.base

import com.elletor.quickforce.appmodule.activity.LoadingActivity
import com.soldetec.libads.AdManager

class LoadingAdListener(private val activity: LoadingActivity) : AdManager.AdShowCallback {

    override fun canShowAd(): Boolean {
        return !activity.finished
    }

    override fun onAdShowed() {
        activity.run {
            isStopped = true
            resumeCount++
        }
    }

    override fun onAdDismissed() {
        activity.scheduleNextScreen()
    }
}
