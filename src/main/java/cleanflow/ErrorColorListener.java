package cleanflow;

import android.animation.ValueAnimator;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

/**
 * Gives the header and the status bar the animated colour.
 */
public class ErrorColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CleanActivity activity;

    public ErrorColorListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (Integer) animation.getAnimatedValue();
        activity.header.setBackgroundColor(color);
        activity.getWindow().setStatusBarColor(color);
    }
}
