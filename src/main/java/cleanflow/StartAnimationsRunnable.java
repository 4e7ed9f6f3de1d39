package cleanflow;

import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

public final class StartAnimationsRunnable implements Runnable {
    public final CleanActivity activity;

    public StartAnimationsRunnable(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startAnimations();
    }
}
