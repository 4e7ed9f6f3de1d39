package cleanflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

/**
 * At the end of the scan's progress, shows the notice about the junk found.
 */
public final class ProgressEndListener extends AnimatorListenerAdapter {
    public final CleanActivity activity;

    public ProgressEndListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.warningLayout.setVisibility(View.VISIBLE);
    }
}
