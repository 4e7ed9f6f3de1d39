/*
 * Copies each animated Int value of a ValueAnimator into the progress bar of one of three screens,
 * chosen by kind: 1 selects OpenFileActivity, 2 selects CleanActivity, and any other value selects
 * ScanFragment.
 */
package app.animation2

import android.animation.ValueAnimator
import android.widget.ProgressBar

import com.elletor.quickforce.appmodule.activity.OpenFileActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import app.scan2.ScanFragment

class AlphaProgressListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // kind decides the cast of target; the animated value is an Int. A mismatch throws
        // ClassCastException.
        when (kind) {
            // This branch reaches the bar through the activity's binding and casts progressView to
            // ProgressBar, so a view of another type also throws ClassCastException.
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
