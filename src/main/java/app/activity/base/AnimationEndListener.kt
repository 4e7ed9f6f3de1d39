package app.activity.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.elletor.quickforce.appmodule.activity.StartActivity

/** End of the returning user's progress bar on the start screen: goes on to Home. */
class AnimationEndListener(private val activity: StartActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.checkNotificationAndProceed()
    }
}
