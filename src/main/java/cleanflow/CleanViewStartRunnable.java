package cleanflow;

import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;

/**
 * Starts the cleaning animation once the view is laid out.
 */
public final class CleanViewStartRunnable implements Runnable {
    public final CleanResultActivity activity;

    public CleanViewStartRunnable(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cleanViewAnim.playAnimation();
    }
}
