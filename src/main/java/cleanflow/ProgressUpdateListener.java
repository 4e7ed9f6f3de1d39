package cleanflow;

import android.animation.ValueAnimator;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

/**
 * Moves the progress bar with the animator.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CleanActivity activity;

    public ProgressUpdateListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressBar.setProgress((Integer) animation.getAnimatedValue());
    }
}
