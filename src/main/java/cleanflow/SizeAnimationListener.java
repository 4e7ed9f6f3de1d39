package cleanflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;

/**
 * When the count-up ends, the finish animation follows.
 */
public final class SizeAnimationListener extends AnimatorListenerAdapter {
    public final CleanResultActivity activity;

    public SizeAnimationListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showFinishAnimation();
    }
}
