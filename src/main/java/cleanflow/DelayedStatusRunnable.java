package cleanflow;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;
import com.phone.manager.clean.security.R;

/**
 * Shows that cleaning is under way.
 */
public final class DelayedStatusRunnable implements Runnable {
    public final CleanActivity activity;

    public DelayedStatusRunnable(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startScanText.setText(R.string.cleaning);
        activity.progressBg.playAnimation();
    }
}
