package cleanflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

/**
 * Starts the background animation with the scan's progress.
 */
public final class ProgressStartListener extends AnimatorListenerAdapter {
    public final CleanActivity activity;

    public ProgressStartListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.progressBg.playAnimation();
    }
}
