/*
 * Allows an ad only while the OpenFileActivity's animation hasn't ended and HomeActivity.homeShown
 * is false. When the ad shows it sets destroyed and bumps resumeCount, and on dismissal the file
 * is opened.
 */
package app.activity.base

import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.appmodule.activity.OpenFileActivity
import com.soldetec.libads.AdManager

class OpenFileAdListener(private val activity: OpenFileActivity) : AdManager.AdShowCallback {


        override fun canShowAd(): Boolean {
            return !activity.animationEnded && !HomeActivity.homeShown
        }

        override fun onAdShowed() {
            activity.run {
                destroyed = true
                resumeCount++
            }
        }

        override fun onAdDismissed() {
            activity.openFile()
        }
    }
