package cleanflow;

import app.events.ActionListener;
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;

/**
 * The exit dialog of the result screen: Stop leaves, Cancel goes on.
 */
public final class ExitConfirmListener implements ActionListener {
    public final CleanResultActivity activity;

    public ExitConfirmListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightAction() {
        activity.exitDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onLeftAction() {
        activity.exitDialog.dismiss();
    }
}
