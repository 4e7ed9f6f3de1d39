package app.animation2

import android.animation.ValueAnimator
import android.widget.ProgressBar

import com.elletor.quickforce.appmodule.activity.OpenFileActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import app.scan2.ScanFragment

class AlphaProgressListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // kind decides the cast of target and the type of the animated value: Float for 0, Int
        // otherwise. A mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                val q = target as FirstLinkSpan
                q.view.alpha = animation.animatedValue as Float
            }
            1 -> {
                val activity = target as OpenFileActivity
                val binding = activity.binding
                (binding.progressView as ProgressBar).progress = animation.animatedValue as Int
            }
            2 -> {
                val activity = target as CleanActivity
                activity.progressBar.progress = animation.animatedValue as Int
            }
            else -> {
                val activity = target as ScanFragment
                activity.scanProgress.progress = animation.animatedValue as Int
            }
        }
    }
}
