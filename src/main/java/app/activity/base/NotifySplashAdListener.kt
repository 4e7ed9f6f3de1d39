/*
 * Allows an ad only while the NotifySplashActivity's animation hasn't ended. Once an ad shows it
 * sets destroyed and bumps resumeCount, and dismissal opens the target activity.
 */
package app.activity.base

import com.elletor.quickforce.appmodule.activity.NotifySplashActivity
import com.soldetec.libads.AdManager

class NotifySplashAdListener(private val activity: NotifySplashActivity) : AdManager.AdShowCallback {

        override fun canShowAd(): Boolean {
            return !activity.animationEnded
        }

        override fun onAdShowed() {
            activity.run {
                destroyed = true
                resumeCount++
            }
        }

        override fun onAdDismissed() {
            activity.openTargetActivity()
        }
    }
