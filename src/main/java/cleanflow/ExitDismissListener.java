package cleanflow;

import android.content.DialogInterface;

import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;

/**
 * Once the exit dialog is gone, the animations go on unless the screen is leaving.
 */
public final class ExitDismissListener implements DialogInterface.OnDismissListener {
    public final CleanResultActivity activity;

    public ExitDismissListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.finished) {
            activity.resumeAnimation();
        }
    }
}
