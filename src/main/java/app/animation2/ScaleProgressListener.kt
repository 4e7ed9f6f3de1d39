package app.animation2

import android.animation.ValueAnimator
import android.widget.ProgressBar

import com.elletor.quickforce.appmodule.activity.NotifySplashActivity
import com.elletor.quickforce.appmodule.activity.StartActivity

class ScaleProgressListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // kind decides how target is cast. A target of the wrong class throws ClassCastException.
        when (kind) {
            1 -> {
                val activity = target as NotifySplashActivity
                (activity.binding.progressView as ProgressBar).progress = animation.animatedValue as Int
            }
            else -> {
                // Any kind other than 1 ends up here, so target must be a StartActivity.
                val activity = target as StartActivity
                val binding = activity.binding
                binding.progressLoadStartAnim.progress = animation.animatedValue as Int
            }
        }
    }
}
